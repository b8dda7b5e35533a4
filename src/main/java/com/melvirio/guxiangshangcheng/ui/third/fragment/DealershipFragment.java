/*
 * Shows the current member's DealershipBean records as a paged vertical list by filling the
 * BaseRecyclerFragment hooks: the layout manager, a DealershipAdapter over the shared dataList,
 * the request parameters, the URL, and a parser for the response text. It follows the same request
 * and parse path as the other list fragments in this package and reloads through refresh() when a
 * MoneyEvent is posted.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.adapter.DealershipAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.DealershipBean;
import com.melvirio.guxiangshangcheng.event.MoneyEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class DealershipFragment extends BaseRecyclerFragment<DealershipBean> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<DealershipBean, BaseViewHolder> initAdapter() {
        return new DealershipAdapter(0,dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        // pageindex is sent as text, so pageindex 1 becomes "1", with a fixed page size of ten.
        params.put("pageNo",pageindex+"");
        params.put("pageSize","10");
        return params;
    }

    @Override
    public List<DealershipBean> filterResponse(String result) {
        // A response that fails API.filterJson gives null instead of a list.
        if (API.filterJson(result)) {
            return API.parseJson(result, DealershipBean.class);
        }
        return null;
    }

    /**
     * Otto delivers MoneyEvent here, and only the arrival of the event matters. The same event
     * also reloads the AdvanceFragment list.
     */
    @Subscribe
    public void setMoneyEvent(MoneyEvent event){
        refresh();
    }

    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/agentsChangesList";
    }
}
