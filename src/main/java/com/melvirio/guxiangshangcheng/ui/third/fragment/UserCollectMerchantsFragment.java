/*
 * Shows the signed-in member's favourite shops as a paged, one-column list that can be filtered by
 * region and keyword and sorted by sales or price. The overrides supply the request URL, the
 * request parameters and the parsed rows for the list. The click handler and onCallback only
 * change the shared filter fields (orderBy, orderType, keyWords, area) and then call refresh(), so
 * the next parameter map built by setParams carries the new choice. Region picks come back from
 * the area pop-up through onCallback. An Otto event from elsewhere also triggers a reload.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.UserCollectMerchantsAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.RecommendMerchantsBean;
import com.melvirio.guxiangshangcheng.event.UserCollectMerchantsEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.pop.AreaWheelDialogPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 用户收藏商家列表
 *
 */
public class UserCollectMerchantsFragment extends BaseRecyclerFragment<RecommendMerchantsBean> implements View.OnClickListener, OnCallbackListener {

    private LinearLayout ll_merchants_sosuo;
    private TextView tv_merchants_area;
    private TextView tv_merchants_quantity;
    private TextView tv_merchants_price;
    private AreaWheelDialogPop areaWheelDialogPop;
    private EditText et_search;
    private TextView tv_search_subone;
    /**
     * Kept so initTopView can take the previous header out of topLayout before inflating a new
     * one; without it a second call would stack two headers.
     */
    View topView;
    /**
     * Flipped on each tap of the sales header: true selects orderType 2 and the up arrow, false
     * selects orderType 1 and the down arrow.
     */
    public boolean quantity = false;//销量
    public boolean price = false;//价格
    public String province, city, district;//省、市、区
    /**
     * Set to 1 by the price header and 2 by the sales header; the start values 1/1 match price
     * sorting with price still false.
     */
    public int orderBy = 1;//排序字段
    public int orderType = 1;//升降序
    public String keyWords = "";//关键字查询
    /**
     * Holds the most specific level the user picked (district, city or province) or "" for no
     * limit; setParams leaves it out when null or empty.
     */
    public String area;//地域编码

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RecommendMerchantsBean, BaseViewHolder> initAdapter() {
        return new UserCollectMerchantsAdapter(0, dataList);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Row spacing uses the padding_normal height painted in the light grey background colour.
        GridItemDecoration2 gridItemDecoration2 = new GridItemDecoration2(mActivity,
                adapter, true);
        gridItemDecoration2.setDecorationHeightRes(R.dimen.padding_normal);
        gridItemDecoration2.setDecorationColorRes(R.color.colorBgLighterGray);
        return gridItemDecoration2;
    }

    @Override
    public void initTopView() {
        if (topView != null) topLayout.removeView(topView);
        // Inflated with a null parent, so it is attached only by the addView at the end of this
        // method.
        topView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_merchants_toopview, null);
        ll_merchants_sosuo = topView.findViewById(R.id.ll_merchants_sosuo);
        tv_merchants_area = topView.findViewById(R.id.tv_merchants_area);
        tv_merchants_quantity = topView.findViewById(R.id.tv_merchants_quantity);
        tv_merchants_price = topView.findViewById(R.id.tv_merchants_price);
        et_search = topView.findViewById(R.id.et_search);
        tv_search_subone = topView.findViewById(R.id.tv_search_subone);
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
        // Built after super.initData() with this fragment as its listener, so region picks return
        // through onCallback; onClick's area case relies on it being non-null.
        areaWheelDialogPop = new AreaWheelDialogPop(mActivity, this);
    }

    @Override
    public String setUrl() {
        return "https://admin.shop.example/rest/findShopFavoriteList";
    }

    @Override
    public Map<String, String> setParams() {
        // memberId is always the current user, so only that member's favourites come back; paging
        // and sort values are sent as decimal strings.
        Map<String, String> maps = API.getParams("memberId", API.getUserId());
        maps.put("pageNo", pageindex + "");//页码
        maps.put("pageSize", "10");//每页条数
        maps.put("orderBy", orderBy + "");//排序字段
        maps.put("orderType", orderType + "");//升降序
        // The initial "" means no keyword filter, and a blank search later removes the key again.
        if (!TextUtils.isEmpty(keyWords)) {
            maps.put("keyWords", keyWords);//关键字查询
        }
        if (!TextUtils.isEmpty(area)) {
            maps.put("area", area);//地域编码
        }
        return maps;
    }

    @Override
    public List<RecommendMerchantsBean> filterResponse(String result) {
        // A reply rejected by filterJson yields null instead of a list.
        if (API.filterJson(result)) {
            return API.parseJson(result, RecommendMerchantsBean.class);
        } else {
            return null;
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each sort header flips only its own flag, so the other header keeps its last arrow.
        // Example: first tap on sales gives quantity true, orderBy 2, orderType 2, up arrow; a
        // second tap gives orderType 1, down arrow.
        switch (v.getId()) {
            case R.id.tv_merchants_area://区域
                areaWheelDialogPop.showAsDown(topView);
                break;
            case R.id.tv_merchants_quantity://销量
                quantity = !quantity;
                orderBy = 2;
                orderType = 0;
                if (quantity) {
                    orderType = 2;
                } else {
                    orderType = 1;
                }
                tv_merchants_quantity.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, quantity ? R.drawable.merchants_upward : R.drawable.merchants_downward, 0);
                refresh();
                break;
            case R.id.tv_merchants_price://价格
                // Same toggle for price. Starting from price false, the first tap gives orderBy 1,
                // orderType 2 and the up arrow.
                price = !price;
                orderBy = 1;
                orderType = 0;
                if (price) {
                    orderType = 2;
                } else {
                    orderType = 1;
                }
                tv_merchants_price.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, price ? R.drawable.merchants_upward : R.drawable.merchants_downward, 0);
                refresh();
                break;
            case R.id.tv_search_subone://查询
                // The text is used as typed; an empty box clears the keyword filter.
                keyWords = et_search.getText().toString();
                refresh();
                break;
        }
    }

    @Override
    public void onCallback(int totag, Object... values) {
        // Values are cast to String by position, so the pop-up must pass at least as many String
        // values as each tag reads. A tag other than 1–4 changes nothing but still reaches
        // refresh().
        switch (totag) {
            case 1://列表数据回调
                province = (String) values[0];
                city = (String) values[1];
                district = (String) values[2];
                // Tag 1 filters by district, tag 3 by province and tag 4 by city; only area is
                // sent, and province, city and district are just remembered.
                area = district;
                tv_merchants_area.setText(district);
                break;
            case 2://右边列表不限
                // An empty area drops the region key from the request ("不限" means no limit).
                area = "";
                tv_merchants_area.setText("不限");
                break;
            case 3://省份列表
                province = (String) values[0];
                area = province;
                tv_merchants_area.setText(province);
                break;
            case 4://右边城市列表
                province = (String) values[0];
                city = (String) values[1];
                area = city;
                tv_merchants_area.setText(city);
                break;

        }
        // Runs after every callback tag, including unknown ones.
        refresh();
    }

    /**
     * Otto handler: any posted UserCollectMerchantsEvent reloads the list, and the event's
     * contents are ignored.
     */
    @Subscribe
    public void setUserCollectMerchantsEvent(UserCollectMerchantsEvent event) {
        refresh();
    }
}
