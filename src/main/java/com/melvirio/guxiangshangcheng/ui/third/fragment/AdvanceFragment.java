/*
 * Shows the current member's AdvanceBean records as a paged vertical list by filling the
 * BaseRecyclerFragment hooks: the layout manager, an AdvanceAdapter over the shared dataList, the
 * request parameters, the URL, and a parser for the response text. The adapter and the request
 * both work from the base class's dataList and pageindex. A posted MoneyEvent reloads the list
 * through refresh().
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.adapter.AdvanceAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.AdvanceBean;
import com.melvirio.guxiangshangcheng.event.MoneyEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class AdvanceFragment extends BaseRecyclerFragment<AdvanceBean> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<AdvanceBean, BaseViewHolder> initAdapter() {
        return new AdvanceAdapter(0,dataList);
    }

    @Override
    public Map<String, String> setParams() {
        // The page number is the base class's pageindex turned into text by concatenation, so
        // pageindex 3 sends "3". The page size is fixed at ten rows.
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("pageNo",pageindex+"");
        params.put("pageSize","10");
        return params;
    }

    @Override
    public List<AdvanceBean> filterResponse(String result) {
        // If API.filterJson rejects the response, this returns null rather than an empty list, so
        // whatever consumes this hook must handle null.
        if (API.filterJson(result)) {
            return API.parseJson(result, AdvanceBean.class);
        }
        return null;
    }

    /**
     * Otto calls this when a MoneyEvent is posted on a bus this fragment is registered with. The
     * event's content is ignored; it only triggers a reload.
     */
    @Subscribe
    public void setMoneyEvent(MoneyEvent event){
        refresh();
    }

    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/accountChangesList";
    }
}
