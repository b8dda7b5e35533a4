/*
 * Lists one shop's goods in a two-column grid with spaced rows, loaded page by page from
 * findGoodsList filtered by shopId. The base recycler fragment drives loading; this class supplies
 * the layout manager, adapter, spacing, request parameters, URL and parsing. pageindex comes from
 * that base class.
 */
package com.melvirio.guxiangshangcheng.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.FirstAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.CommodityBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.utils.GridItemDecoration2Bottom;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 全部商品
 */
@SuppressLint("ValidFragment")
public class MerchantsShaoFragment extends BaseRecyclerFragment<CommodityBean> {
    private String id;

    public MerchantsShaoFragment() {
    }

    /**
     * The id is also written to the arguments so onCreate can restore it when the fragment is
     * recreated through the empty constructor.
     */
    public MerchantsShaoFragment(String id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading back from the arguments keeps the id after recreation; an instance made with the
        // empty constructor and no arguments gets null from getArguments() here.
        id = getArguments().getString("id");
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
        // Gap size and colour between grid cells come from resources.
        itemDecoration2.setDecorationHeightRes(R.dimen.padding_normal);
        itemDecoration2.setDecorationColorRes(R.color.colorBgLighterGray);
        return itemDecoration2;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        // Ten items per page. The orderBy 2 / orderType 2 pair is the same one RecommendFragment
        // sends after its first tap on the quantity label.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        params.put("orderBy", "2");
        params.put("orderType", "2");
        // 查询商家商品
        params.put("shopId", id);
        return params;
    }

    @Override
    public List<CommodityBean> filterResponse(String result) {
        // Items are parsed only when filterJson accepts the response; otherwise null is returned
        // to the base class.
        if (API.filterJson(result)) {
            return API.parseJson(result, CommodityBean.class);
        }
        return null;
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/rest/findGoodsList";
    }

}
