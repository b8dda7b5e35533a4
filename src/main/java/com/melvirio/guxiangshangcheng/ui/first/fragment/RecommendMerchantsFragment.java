/*
 * Lists merchants page by page, under a header with area, sales and price sort buttons and a
 * keyword search box. Each header control only updates a field (orderBy, orderType, keyWords or
 * area) and then calls refresh(). setParams turns those fields into the query for the next
 * request, so these fields are the state shared between the header and the request. The area comes
 * from an AreaWheelDialogPop, which reports each choice back through onCallback.
 */
package com.melvirio.guxiangshangcheng.ui.first.fragment;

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
import com.melvirio.guxiangshangcheng.adapter.RecommendMerchantsAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.RecommendMerchantsBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.pop.AreaWheelDialogPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;
import java.util.Map;

/**
 * 商家列表 
 */
public class RecommendMerchantsFragment extends BaseRecyclerFragment<RecommendMerchantsBean> implements View.OnClickListener, OnCallbackListener {

    private LinearLayout ll_merchants_sosuo;       // 搜索框框
    private TextView tv_merchants_area;         // 区域
    private TextView tv_merchants_quantity;     // 销量
    private TextView tv_merchants_price;        // 价格
    private EditText et_search;                 // 输入
    private TextView tv_search_subone;          // 搜索

    /**
     * Header inflated by initTopView. It is kept so that a repeated call can remove the old copy,
     * and so that the area picker has a view to anchor to.
     */
    View topView; //搜索区域
    public boolean quantity = false;
    public boolean price= false;
    /**
     * Sort key sent as orderBy: the price button sets 1 and the sales button sets 2.
     */
    public int orderBy = 1;
    /**
     * Sort direction sent as orderType: 2 when the tapped column's flag is on (up arrow), 1 when
     * it is off (down arrow).
     */
    public int orderType=1;
    /**
     * An empty string here or in area means no filter, and setParams leaves the key out of the
     * request.
     */
    public String keyWords="";  //关键字
    public String area="";      //区域

    public AreaWheelDialogPop areaWheelDialogPop;

    /**
     * Names from the latest picker choice. Only area is sent; these fields just keep the chosen
     * names.
     */
    public String city, district, province;


    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RecommendMerchantsBean, BaseViewHolder> initAdapter() {
        return new RecommendMerchantsAdapter(0, dataList);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Spaces the list items apart by padding_normal, with the gap filled in the light gray
        // background color.
        GridItemDecoration2 gridItemDecoration = new GridItemDecoration2(mActivity, adapter, true);
        gridItemDecoration.setDecorationHeightRes(R.dimen.padding_normal);
        gridItemDecoration.setDecorationColorRes(R.color.colorBgLighterGray);
        return gridItemDecoration;
    }

    @Override
    public void initTopView() {
        // Removing the earlier header first keeps repeated calls from stacking two headers in
        // topLayout.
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
        // The picker reports the user's choice back to this fragment through onCallback.
        areaWheelDialogPop=new AreaWheelDialogPop(mActivity,RecommendMerchantsFragment.this);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String,String> params = API.getParams();
        // pageNo follows the inherited pageindex, and the page size is fixed at 10.
        params.put("pageNo", pageindex+"");
        params.put("pageSize", "10");
        params.put("orderBy", ""+orderBy);
        params.put("orderType", orderType+"");
        if (!TextUtils.isEmpty(keyWords)) {
            params.put("keyWords", keyWords); //关键字
        }
        if (!TextUtils.isEmpty(area)) {
            params.put("area", area);  //区域
        }
        return params;
    }

    @Override
    public List<RecommendMerchantsBean> filterResponse(String json) {
        // Returns null when API.filterJson rejects the response; otherwise the JSON is parsed into
        // merchant beans.
        if (API.filterJson(json)) {
            return API.parseJson(json, RecommendMerchantsBean.class);
        }
        return null;
    }

    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/findShopList";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_merchants_area:
                areaWheelDialogPop.showPopSilt(topView);
                break;
            case R.id.tv_merchants_price:
                // Example: the first tap turns price on, giving orderBy 1, orderType 2 and the up
                // arrow; the next tap gives orderType 1 and the down arrow. The sales flag keeps
                // its own state, so switching columns toggles from that column's last direction.
                price =!price;
                orderBy = 1;
                orderType =0;
                if (price){
                    orderType=2;
                }else {
                    orderType=1;
                }
                tv_merchants_price.setCompoundDrawablesWithIntrinsicBounds(0,0,price?R.drawable.merchants_upward:R.drawable.merchants_downward,0);
                refresh();
                break;
            case R.id.tv_merchants_quantity:
                quantity =!quantity;
                orderBy =2;
                orderType =0;
                if (quantity){
                    orderType=2;
                }else {
                    orderType=1;
                }
                tv_merchants_quantity.setCompoundDrawablesWithIntrinsicBounds(0,0,quantity?R.drawable.merchants_upward:R.drawable.merchants_downward,0);
                refresh();
                break;
            case R.id.tv_search_subone:
                // An empty box sets keyWords to "", so the next request carries no keyword filter.
                keyWords = et_search.getText().toString();  //关键词
                refresh();
                break;
        }
    }


    @Override
    public void onCallback(int type, Object... params) {
        // Each case puts only the most specific chosen level into area and onto the label, then
        // reloads. params must hold the names in province, city, district order, with at least as
        // many entries as the case reads.
        switch (type) {
            case 1:  //选择的区县
                area =district;
                province = (String) params[0];
                city = (String) params[1];
                district = (String) params[2];
                area =district;
                tv_merchants_area.setText(district);
                refresh();
                break;
            // Clears the area filter and shows the no-limit label.
            case 2:  //不限
                area ="";
                tv_merchants_area.setText("不限");
                refresh();
                break;
            case 3:   //选择的省份
                province = (String) params[0];
                area =province;
                tv_merchants_area.setText(province);
                refresh();
                break;
            case 4:   //选择的城市
                province = (String) params[0];
                city = (String) params[1];
                area =city;
                tv_merchants_area.setText(city);
                refresh();
                break;
        }

    }

}
