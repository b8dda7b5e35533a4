/*
 * Shows a paged list of MyInviteBean income records for the current member, filtered by an int
 * level stored in the fragment arguments. The constructor that takes the level also writes it to
 * the arguments, and onCreate reads it back so the value survives recreation. The level is sent to
 * the server as levelFlag on every page request.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.adapter.MyInviteAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.MyInviteBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * The constructor argument is also kept in the fragment arguments, so a fragment the system
 * restores through the no-arg constructor gets it back in onCreate; the lint check for the other
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class MyInviteFragment extends BaseRecyclerFragment<MyInviteBean> {

    /**
     * Stays 0 for an instance built with the no-arg constructor unless the arguments say
     * otherwise. It is overwritten in onCreate from the arguments.
     */
    int type;

    public MyInviteFragment() {
    }

    public MyInviteFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt falls back to 0 when the "type" key is absent.
        type = getArguments().getInt("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MyInviteBean, BaseViewHolder> initAdapter() {
        return new MyInviteAdapter(0,dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("pageNo",pageindex+"");
        params.put("pageSize","10");
        // The int becomes text by concatenation, for example a level of 2 becomes "2".
        params.put("levelFlag",type+"");
        return params;
    }

    @Override
    public List<MyInviteBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            return API.parseJson(result, MyInviteBean.class);
        }
        return null;
    }



    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/memberIncomeList";
    }


}
