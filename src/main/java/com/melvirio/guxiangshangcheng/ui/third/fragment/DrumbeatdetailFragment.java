/*
 * Lists DrumbeatdetaiBean records for one shop id, optionally limited to a date range. The id
 * comes from the fragment arguments, and the range comes from a DrumbeatdetailEvent, which stores
 * the start and end and then reloads. Both bounds start as empty strings and are sent with every
 * request.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.adapter.DrumbeatdetaiAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.DrumbeatdetaiBean;
import com.melvirio.guxiangshangcheng.event.DrumbeatdetailEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * The constructor argument is also kept in the fragment arguments, so a fragment the system
 * restores through the no-arg constructor gets it back in onCreate; the lint check for the other
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class DrumbeatdetailFragment extends BaseRecyclerFragment<DrumbeatdetaiBean> {

    public String id;
    private String startTime="",endTime="";

    public DrumbeatdetailFragment() {
    }

    public DrumbeatdetailFragment(String id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is reread from the arguments so that a restored instance, which has been built
        // through the no-arg constructor, gets the same shop id.
        id = getArguments().getString("id");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<DrumbeatdetaiBean, BaseViewHolder> initAdapter() {
        return new DrumbeatdetaiAdapter(0,dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("shopId", id);
        params.put("pageNo",pageindex+"");
        params.put("pageSize","10");
        // Unlike the keyword in DrumbeatFragment, both dates are always put in the map, even while
        // they are still "".
        params.put("beginCreateDate", startTime);
        params.put("endCreateDate", endTime);
        return params;
    }


    @Override
    public List<DrumbeatdetaiBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            return API.parseJson(result, DrumbeatdetaiBean.class);
        }
        return null;
    }

    @Subscribe
    public void setDrumbeatdetailEvent(DrumbeatdetailEvent event){
        // Both bounds are stored before refresh(), so the reload's setParams already sees the new
        // range. Values from the event are copied as given, with no check.
        startTime = event.startTime;
        endTime = event.endTime;
        refresh();
    }

    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/memberPointDetailsList";
    }
}
