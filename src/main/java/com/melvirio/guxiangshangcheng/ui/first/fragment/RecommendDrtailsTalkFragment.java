/*
 * Pages buyer reviews for one id into a vertical list, ten per page, from getGoodsEvaluateList.
 * The id is passed in at construction and kept in the arguments so it survives recreation.
 */
package com.melvirio.guxiangshangcheng.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.adapter.RecommendTalikAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.RecommendTaliBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 买家评价
 *
 */
@SuppressLint("ValidFragment")
public class RecommendDrtailsTalkFragment extends BaseRecyclerFragment<RecommendTaliBean> {
    String id;

    public RecommendDrtailsTalkFragment() {
    }

    /**
     * Storing the id in the arguments is what lets onCreate restore it after the system rebuilds
     * the fragment with the empty constructor.
     */
    public RecommendDrtailsTalkFragment(String id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RecommendTaliBean, BaseViewHolder> initAdapter() {
        return new RecommendTalikAdapter(0, dataList);
    }

    @Override
    public Map<String, String> setParams() {
        // The id goes under the key "id" in the base map from API.getParams, then paging keys are
        // added.
        Map<String, String> params = API.getParams("id", id);
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "" + 10);
        return params;
    }

    @Override
    public List<RecommendTaliBean> filterResponse(String result) {
        // Parsed only when filterJson accepts the response; otherwise null goes back to the base
        // class.
        if (API.filterJson(result)) {
            return API.parseJson(result, RecommendTaliBean.class);
        }
        return null;
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/rest/getGoodsEvaluateList";
    }

}
