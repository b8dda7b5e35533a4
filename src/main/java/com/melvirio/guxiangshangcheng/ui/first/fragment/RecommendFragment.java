/*
 * Shows goods in a two-column grid under a header with a category label, price and quantity sort
 * labels and a keyword search. Each filter lives in a field (orderBy, orderType, keyWords,
 * classId) that setParams reads for every request. So each control changes fields and then calls
 * refresh() to reload. The starting category's name is looked up from allClassList in initData.
 * Later picks arrive through onCallback from GoodsTypePop.
 */
package com.melvirio.guxiangshangcheng.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.FirstAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.CommodityBean;
import com.melvirio.guxiangshangcheng.bean.GoodsType1Bean;
import com.melvirio.guxiangshangcheng.bean.GoodsType2Bean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.pop.GoodsTypePop;
import com.melvirio.guxiangshangcheng.utils.GridItemDecoration2Bottom;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 推荐商品列表
 */
@SuppressLint("ValidFragment")
public class RecommendFragment extends BaseRecyclerFragment<CommodityBean> implements View.OnClickListener, OnCallbackListener {

    private LinearLayout ll_merchants_sosuo;
    private TextView tv_merchants_area;
    private TextView tv_merchants_quantity;
    private TextView tv_merchants_price;
    private EditText et_search;
    private TextView tv_search_subone;
    /**
     * Kept so initTopView can remove the previous header before inflating a new one, leaving a
     * single header in topLayout.
     */
    View topView;
    public GoodsTypePop goodsTypePop;
    /**
     * Each flag flips only on its own label's tap; true sends orderType 2 with an up arrow, false
     * sends 1 with a down arrow.
     */
    public boolean quantity = false;//销量
    public boolean price = false;//价格
    /**
     * Starts at 1/1; price taps set orderBy 1 and quantity taps set orderBy 2.
     */
    public int orderBy = 1;
    public int orderType = 1;
    public String keyWords = "";//搜索
    /**
     * An empty string means no classId parameter is sent, i.e. all categories.
     */
    public String classId = "";//选中的分类
    public String typeName1;//大类名字
    public String typeName2;//小类名字

    public RecommendFragment() {
    }

    /**
     * The category id is also put in the arguments so onCreate restores it after recreation.
     */
    public RecommendFragment(String classId) {
        this.classId = classId;
        Bundle args = new Bundle();
        args.putString("classId", classId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("classId");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public BaseQuickAdapter<CommodityBean, BaseViewHolder> initAdapter() {
        return new FirstAdapter(0, dataList);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        GridItemDecoration2Bottom itemDecoration2 = new GridItemDecoration2Bottom(mActivity, adapter, true);
        itemDecoration2.setDecorationHeightRes(R.dimen.padding_normal);
        itemDecoration2.setDecorationColorRes(R.color.colorBgLighterGray);
        return itemDecoration2;
    }

    @Override
    public void initTopView() {
        // Without this removal a second call would stack another header into topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
        }
        topView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_merchants_toopview, null);
        ll_merchants_sosuo = topView.findViewById(R.id.ll_merchants_sosuo);
        tv_merchants_area = topView.findViewById(R.id.tv_merchants_area);
        tv_merchants_quantity = topView.findViewById(R.id.tv_merchants_quantity);
        tv_merchants_price = topView.findViewById(R.id.tv_merchants_price);
        et_search = topView.findViewById(R.id.et_search);
        tv_search_subone = topView.findViewById(R.id.tv_search_subone);
        // Labels are reset to their defaults each time the header is built.
        tv_merchants_area.setText("全部商品");
        tv_merchants_quantity.setText("商品评价");
        ll_merchants_sosuo.setOnClickListener(this);
        tv_merchants_area.setOnClickListener(this);
        tv_merchants_quantity.setOnClickListener(this);
        tv_merchants_price.setOnClickListener(this);
        tv_search_subone.setOnClickListener(this);
        topLayout.addView(topView);
    }

    @Override
    public void initData() {
        super.initData();
        // The popup reports choices back through onCallback on this fragment.
        goodsTypePop = new GoodsTypePop(mActivity, this);
        // Only fills in the category label for the starting classId; the goods themselves are
        // loaded with the parameters from setParams.
        getGoodsType(classId);
    }

    /**
     * Fetches the full category tree and sets the area label to the name whose id equals typeId.
     * If nothing matches, the label keeps "全部商品". If several match, the last one visited wins.
     */
    private void getGoodsType(final String typeId) {
        IBaseView baseView = (IBaseView) mActivity;
        baseView.showLoading("正在加载....");
        Map<String, String> params = API.getParams();
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/allClassList", params, new VolleyDatasListener<GoodsType1Bean>(baseView, GoodsType1Bean.class) {
            @Override
            public void onDatasResponse(List<GoodsType1Bean> datas) {
                mView.dismissLoading();
                for (int i = 0; i < datas.size(); i++) {
                    GoodsType1Bean data = datas.get(i);
                    // A top-level match shows that category's name and skips its children;
                    // otherwise each child id is compared, e.g. typeId equal to a sub-category's
                    // id shows that sub-category's name.
                    if (data.id.equals(typeId)) {
                        tv_merchants_area.setText(data.name);
                    } else {
                        List<GoodsType2Bean> type2Beans = data.child;
                        for (int j = 0; j < type2Beans.size(); j++) {
                            GoodsType2Bean type2Bean = type2Beans.get(j);
                            if (type2Bean.id.equals(typeId)) {
                                tv_merchants_area.setText(type2Bean.name);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
            }
        }, new VolleyErrorListener(baseView));
        ZmVolley.request(request);
    }

    @Override
    public Map<String, String> setParams() {
        // keyWords and classId are added only when non-empty, so clearing either removes that
        // filter. After one price tap the map holds orderBy 1, orderType 2.
        Map<String, String> params = API.getParams();
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        params.put("orderBy", orderBy + "");
        params.put("orderType", orderType + "");
        if (!TextUtils.isEmpty(keyWords)) {
            params.put("keyWords", keyWords);
        }
        if (!TextUtils.isEmpty(classId)) {
            params.put("classId", classId);
        }
        return params;
    }

    @Override
    public List<CommodityBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            return API.parseJson(result, CommodityBean.class);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //价格
            case R.id.tv_merchants_price:
                // Trace: first tap makes price true, giving orderBy 1, orderType 2 and an up
                // arrow; a second tap gives orderType 1 and a down arrow.
                price = !price;
                orderBy = 1;
                orderType = 0;
                if (price) {
                    orderType = 2;
                } else {
                    orderType = 1;
                }
                tv_merchants_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, price ? R.drawable.merchants_upward : R.drawable.merchants_downward, 0);
                // refresh() comes after the fields change so the reload reads the new ordering.
                refresh();
                break;
            //销量
            case R.id.tv_merchants_quantity:
                // The price flag is not reset here, so returning to price later continues from its
                // last direction.
                quantity = !quantity;
                orderBy = 2;
                orderType = 0;
                if (quantity) {
                    orderType = 2;
                } else {
                    orderType = 1;
                }
                tv_merchants_quantity.setCompoundDrawablesWithIntrinsicBounds(0, 0, quantity ? R.drawable.merchants_upward : R.drawable.merchants_downward, 0);
                refresh();
                break;
            //全部商品
            case R.id.tv_merchants_area:
                // The category popup is anchored to the header view.
                goodsTypePop.showGoodsType(topView);
                break;
            case R.id.tv_search_subone:
                // The text is taken as typed; an empty box clears the keyword filter because
                // setParams skips empty values.
                keyWords = et_search.getText().toString();
                refresh();
                break;
        }
    }

    //接收分类回调
    @Override
    public void onCallback(int type, Object... args) {
        // Types 1 and 2 carry big-category name, sub-category name and id, and show the sub name.
        // Type 3 carries big name and id. Type 4 clears the category. Other types are ignored. The
        // args order is a contract with GoodsTypePop.
        switch (type) {
            case 1:
                typeName1 = (String) args[0];
                typeName2 = (String) args[1];
                classId = (String) args[2];
                tv_merchants_area.setText(typeName2);
                refresh();
                break;
            case 2:
                typeName1 = (String) args[0];
                typeName2 = (String) args[1];
                classId = (String) args[2];
                tv_merchants_area.setText(typeName2);
                refresh();
                break;
            case 3:
                //大类回调
                typeName1 = (String) args[0];
                classId = (String) args[1];
                tv_merchants_area.setText(typeName1);
                refresh();
                break;
            case 4:
                // An empty classId makes setParams omit the filter, so all goods are listed.
                classId = "";
                tv_merchants_area.setText("全部商品");
                refresh();
                break;
        }
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/rest/findGoodsList";
    }

}
