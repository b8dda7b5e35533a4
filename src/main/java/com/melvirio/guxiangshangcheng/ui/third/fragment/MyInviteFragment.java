package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.annotation.SuppressLint;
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
 * The constructor argument is lost if the system recreates this fragment, which is why the lint
 * check is suppressed.
 */
@SuppressLint("ValidFragment")
public class MyInviteFragment extends BaseRecyclerFragment<MyInviteBean> {

    int type;

    public MyInviteFragment(int type) {
        this.type = type;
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
        // The type value is sent as levelFlag, so each instance lists one invite level.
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
