/*
 * Bottom-sheet picker for one option per spec group plus a quantity, reporting the chosen product
 * on confirm. showGoodsSpecDialog fills the header and calls setGoodsSpec. Its network reply
 * stores the raw body in responses and passes the parsed groups to setGoodsSpecList. That method
 * builds the option rows, and every preselection or tap writes into specId and runs
 * getGoodsSpecResultList against the raw body's goodsSpecResultList. A match sets goodsProductId
 * and refreshes image, price, stock and spec text. Confirm only reports once goodsProductId is
 * set, and count is kept across shows of the same instance.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.app.MyApplication;
import com.melvirio.guxiangshangcheng.bean.GoodsSpecList;
import com.melvirio.guxiangshangcheng.bean.GoodsSpecResultList;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GoodsSpecDialog extends BaseDialog {
    private TextView tv_goods_price;
    private TextView tv_goods_inventory;
    private TextView tv_goods_spec;
    private TextView tv_goods_count;
    private TextView tv_dialog_confirm;
    private ImageView iv_jian;
    private ImageView iv_jia;
    private LinearLayout ll_goods_spec;
    private ImageView iv_goods_img;

    /**
     * Quantity reported on confirm; it starts at 1, the minus button never takes it below 1, and
     * the plus button has no upper limit.
     */
    private int count = 1;

    public GoodsSpecDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_spec, null);
        iv_goods_img = view.findViewById(R.id.iv_goods_img);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        tv_goods_inventory = view.findViewById(R.id.tv_goods_inventory);
        tv_goods_spec = view.findViewById(R.id.tv_goods_spec);
        tv_goods_count = view.findViewById(R.id.tv_goods_count);
        tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
        iv_jian = view.findViewById(R.id.iv_jian);
        iv_jia = view.findViewById(R.id.iv_jia);
        ll_goods_spec = view.findViewById(R.id.ll_goods_spec);


        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);

        return initBottomInputMethodDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jian:
                // Guarded so count stays at least 1: with count 1 a tap on minus changes nothing.
                if (count > 1) {
                    count--;
                    tv_goods_count.setText(String.valueOf(count));
                    // Only for type 3 is the confirm label rewritten when the quantity changes;
                    // other types keep their label.
                    if (type == 3) {
                        tv_dialog_confirm.setText("确认");
                    }
                }
                break;
            case R.id.iv_jia:
                count++;
                tv_goods_count.setText(String.valueOf(count));
                if (type == 3) {
                    tv_dialog_confirm.setText("确认");
                }
                break;
            case R.id.tv_dialog_confirm:
                // Confirm is refused until a spec combination has matched, because goodsProductId
                // is only set by a successful lookup and is cleared on each show and on each
                // failed lookup after a tap.
                if (TextUtils.isEmpty(goodsProductId)) {
                    AtyUtils.showShort(context, "请选择商品规格", false);
                    return;
                }
                if (onCallbackListener != null) {
                    // The callback receives the type given to showGoodsSpecDialog, the goods id,
                    // the current count and the matched product id, in that order.
                    onCallbackListener.onCallback(type, goods_id, count, goodsProductId);
                }
                dismissDialog();
                break;
        }
    }

    /**
     * Mode from the last showGoodsSpecDialog call, echoed back unchanged in the confirm callback.
     */
    public int type;
    private String goods_id;

    /**
     * Fills the header from the caller's values and then requests the spec data. The request
     * answers later, so the header can be overwritten once a combination matches. A product
     * matched on an earlier show is dropped, so confirm waits for this goods' match.
     */
    public void showGoodsSpecDialog(int type, String goods_id, String goodsImg, String goodsPrice, String goodsSpecifications) {
        this.type = type;
        this.goods_id = goods_id;
        goodsProductId = null;
        if (!TextUtils.isEmpty(goodsImg)) {
            ImageUtil.setImagePhone(goodsImg, iv_goods_img);
        }
        if (!TextUtils.isEmpty(goodsPrice)) {
            tv_goods_price.setText("¥" + goodsPrice);
        }
        if (!TextUtils.isEmpty(goodsSpecifications)) {
            tv_goods_spec.setText(goodsSpecifications);
        }
        setGoodsSpec(goods_id);
        showDialog();
    }


    /**
     * Product id of the currently matched spec combination, or null while none matches; confirm
     * needs it non-empty.
     */
    private String goodsProductId;

    public void setGoodsSpec(String goods_id) {
        // The dialog's Context must implement IBaseView, since the loading indicator, the error
        // listener and the request tag all go through it; any other Context fails this cast.
        final IBaseView mView = (IBaseView) context;
        mView.showLoading("正在加载....");
        Map<String, String> map = API.getParams("id", goods_id);
        map.put("memberId", API.getUserId());
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://admin.shop.example/rest/getGoodsById", map, new VolleyDatasListener<GoodsSpecList>(mView, "商品详情", GoodsSpecList.class) {
            @Override
            public void onResponse(String response) {
                // The raw body is stored before the parent parses it, because setGoodsSpecList and
                // the option taps re-read goodsSpecResultList from this string rather than from
                // the parsed beans.
                responses = response;
                super.onResponse(response);
            }

            @Override
            public void onDatasResponse(List<GoodsSpecList> datas) {
                mView.dismissLoading();
                // Only the first record of the parsed list is used; its spec groups become the
                // option rows.
                setGoodsSpecList(datas.get(0).goodsSpecList);
            }
        }, new VolleyErrorListener(mView, "商品详情"));
        ZmVolley.request(zmStringRequest, mView.getRequestTag());
    }

    /**
     * One slot per spec group holding the selected option id; index i belongs to row i, and a slot
     * stays null until its group gets a selection.
     */
    String[] specId;

    /**
     * Builds one row per spec group, preselects each group's first option and looks up the
     * matching product after each slot is filled. Rows from an earlier call are removed first.
     */
    public void setGoodsSpecList(List<GoodsSpecList.GoodsSpecListBean> goodsSpecListBeanList) {
        ll_goods_spec.removeAllViews();
        if (goodsSpecListBeanList == null || goodsSpecListBeanList.size() <= 0) {
            return;
        }
        // A fresh array per call, so selections from a previous goods item are dropped; its length
        // also fixes how many ids a result key must have to match.
        specId = new String[goodsSpecListBeanList.size()];
        for (int i = 0; i < goodsSpecListBeanList.size(); i++) {
            GoodsSpecList.GoodsSpecListBean goodsSpecListBean = goodsSpecListBeanList.get(i);
            final int finalI = i;
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_goods_spec_list, null);
            TextView tv_second_kind = inflate.findViewById(R.id.tv_second_kind);
            TagFlowLayout tagLayout = inflate.findViewById(R.id.tagLayout);
            tv_second_kind.setText(goodsSpecListBean.specName);
            // A group without options gets no row and its slot stays null, so no result key can
            // match while such a group exists.
            if (goodsSpecListBean.child.size() > 0) {
                GoodsSpecList.GoodsSpecListBean.ChildBean childBean = goodsSpecListBean.child.get(0);
                childBean.bo = true;
                goodsSpecListBean.child.set(0, childBean);
                specId[i] = childBean.id;
                // Arrays.asList wraps specId without copying, so the list still holds null for
                // groups not yet reached and the lookup cannot match before the last slot is
                // filled. Example: with groups colour and size, the first pass gives [c1, null]
                // and no match, the second gives [c1, s1] and matches a key with those two ids.
                List<String> specId2 = Arrays.asList(specId);
                // Reads data[0].goodsSpecResultList from the stored raw body, which relies on
                // onResponse having set responses before onDatasResponse runs.
                JSONObject jsonObject = JSONObject.parseObject(responses);
                String data = jsonObject.getJSONArray("data").getJSONObject(0).toString();
                JSONObject jsonObject1 = JSONObject.parseObject(data);
                JSONArray goodsSpecResultList = jsonObject1.getJSONArray("goodsSpecResultList");
                AtyUtils.i("规格弹窗数据","是"+responses);
                if (goodsSpecResultList != null) {
                    GoodsSpecResultList matchedSpec = getGoodsSpecResultList(goodsSpecResultList, specId2);
                    if (matchedSpec!=null){
                        // A specImg without "http" is treated as a server-relative path and gets
                        // the host prefix. Without a specImg the header image stays.
                        if (matchedSpec.specImg != null && matchedSpec.specImg.contains("http")) {
                            MyApplication.imageLoader.loadImage(matchedSpec.specImg, iv_goods_img);
                        } else if (!TextUtils.isEmpty(matchedSpec.specImg)) {
                            MyApplication.imageLoader.loadImage("https://admin.shop.example" + matchedSpec.specImg, iv_goods_img);
                        }
                        goodsProductId = matchedSpec.goodsProductId;
                        tv_goods_price.setText(SpannableStringUtils.getBuilder("¥ ").append(AtyUtils.get2Point(matchedSpec.goodsPriceVip)).create());
                        tv_goods_inventory.setText("库存："+matchedSpec.goodsKc);
                        tv_goods_spec.setText("已选择："+matchedSpec.specValues);
                    }
                }
                // Each row gets its own adapter; finalI ties the adapter's drawing and taps to
                // that row's slot in specId.
                tagLayout.setAdapter(new TagAdapter<GoodsSpecList.GoodsSpecListBean.ChildBean>(context, goodsSpecListBean.child) {
                    @Override
                    public View getView(FlowLayout parent, int position, GoodsSpecList.GoodsSpecListBean.ChildBean o) {
                        final GoodsSpecList.GoodsSpecListBean.ChildBean attBean = o;
                        LinearLayout item = (LinearLayout) View.inflate(context, R.layout.item_goods_spec_list, null);
                        final TextView tv_spec_name = item.findViewById(R.id.tv_spec_name);

                        tv_spec_name.setText(attBean.specValue);

                        // An option is highlighted only when its id equals the row's slot, so
                        // after notifyDataChanged the previously chosen option in the row loses
                        // its highlight.
                        if (specId.length > 0) {
                            String s = specId[finalI];
                            if (!TextUtils.isEmpty(s)) {
                                tv_spec_name.setBackgroundResource(TextUtils.equals(attBean.id, s) ? R.drawable.shape_solid_prinary_4dp : R.drawable.shape_goods_spec_normal);
                            } else {
                                tv_spec_name.setBackgroundResource( R.drawable.shape_goods_spec_normal);

                            }
                        }
                        tv_spec_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Whichever branch runs, the row's slot ends up holding the tapped
                                // option's id.
                                if (specId.length > 0) {
                                    if (finalI + 1 <= specId.length) {
                                        if (!TextUtils.isEmpty(specId[finalI])) {
                                            specId[finalI] = attBean.id;
                                        } else {
                                            specId[finalI] = attBean.id;
                                        }
                                    } else {
                                        specId[finalI] = attBean.id;
                                    }
                                } else {
                                    specId[finalI] = attBean.id;
                                }
                                List<String> specId2 = Arrays.asList(specId);
                                // Highlights the tapped option at once; the redraw below then
                                // recomputes every option's background from specId.
                                tv_spec_name.setBackgroundResource(R.drawable.shape_solid_prinary_4dp);
                                JSONObject jsonObject = JSONObject.parseObject(responses);
                                String data = jsonObject.getJSONArray("data").getJSONObject(0).toString();
                                JSONObject jsonObject1 = JSONObject.parseObject(data);
                                JSONArray goodsSpecResultList = jsonObject1.getJSONArray("goodsSpecResultList");
                                // Same lookup as the initial preselection. If nothing matches, the
                                // previous price and stock stay shown, but confirm is blocked again.
                                if (goodsSpecResultList != null) {
                                   GoodsSpecResultList goodsSpecResultList1 =  getGoodsSpecResultList(goodsSpecResultList, specId2);
                                    if (goodsSpecResultList1!=null){
                                        if (goodsSpecResultList1.specImg != null && goodsSpecResultList1.specImg.contains("http")) {
                                            MyApplication.imageLoader.loadImage(goodsSpecResultList1.specImg, iv_goods_img);
                                        } else if (!TextUtils.isEmpty(goodsSpecResultList1.specImg)) {
                                            MyApplication.imageLoader.loadImage("https://admin.shop.example" + goodsSpecResultList1.specImg, iv_goods_img);
                                        }
                                        goodsProductId = goodsSpecResultList1.goodsProductId;
                                        tv_goods_price.setText(SpannableStringUtils.getBuilder("¥ ").append(AtyUtils.get2Point(goodsSpecResultList1.goodsPriceVip)).create());
                                        tv_goods_inventory.setText("库存："+goodsSpecResultList1.goodsKc);
                                        tv_goods_spec.setText("已选择："+goodsSpecResultList1.specValues);
                                    } else {
                                        goodsProductId = null;
                                    }
                                }
                                // Redraws this row's options so the highlight follows the updated
                                // slot.
                                notifyDataChanged();
                            }
                        });

                        return item;
                    }
                });
                ll_goods_spec.addView(inflate);
            }
        }
    }

    /**
     * Raw body of the latest goods response, kept for the combination lookups.
     */
    private String responses;

    /**
     * Linear search: each element of goodsSpecResultList is an object whose keys are colon-joined
     * option ids. The first key with as many ids as the selection and containing every selected id
     * wins, and the first object of its array value is parsed into the result. Order does not
     * matter, so selection [7, 12] matches key "12:7". Empty keys are skipped, and null is
     * returned when nothing matches.
     */
    public GoodsSpecResultList getGoodsSpecResultList(JSONArray goodsSpecResultList, List<String> specId2) {
        for (int i = 0; i < goodsSpecResultList.size(); i++) {
            JSONObject jsonObject2 = goodsSpecResultList.getJSONObject(i);
            Set<String> strings = jsonObject2.keySet();
            for (String s : strings) {
                if (!TextUtils.isEmpty(s)) {
                    List<String> stringList = Arrays.asList(s.split(":"));
                    // A null in specId2 never equals a split part, so a partial selection never
                    // matches.
                    boolean b = stringList.size() == specId2.size() && stringList.containsAll(specId2);
                    if (b) {
                        return JSON.parseObject(jsonObject2.getJSONArray(s).getJSONObject(0).toString(), GoodsSpecResultList.class);
                    }
                }
            }
        }
        return null;
    }
}
