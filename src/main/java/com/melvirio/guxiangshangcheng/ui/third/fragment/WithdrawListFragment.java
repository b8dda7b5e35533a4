/*
 * Lists the signed-in member's withdrawal records in a vertical, paged list, giving
 * BaseRecyclerFragment the endpoint, paging params and parsing as the wallet list does. It has no
 * bus subscription, so it is not reloaded by events.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.adapter.WithdrawListAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.WithdrawListBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class WithdrawListFragment extends BaseRecyclerFragment<WithdrawListBean> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<WithdrawListBean, BaseViewHolder> initAdapter() {
        return new WithdrawListAdapter(0, dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("memberId", API.getUserId());
        // Same paging as the other lists: the inherited pageindex and ten rows per page.
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<WithdrawListBean> filterResponse(String json) {
        // Null when API.filterJson rejects the response, otherwise the parsed withdrawal rows.
        return API.filterJson(json) ? API.parseJson(json, WithdrawListBean.class) : null;
    }

    @Override
    public String setUrl() {
        // Endpoint returning the member's withdrawal records, one page per request.
        return "https://admin.shop.example/rest/memberTxList";
    }

}
