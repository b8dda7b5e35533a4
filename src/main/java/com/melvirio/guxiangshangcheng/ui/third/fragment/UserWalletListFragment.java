/*
 * Lists the signed-in member's wallet changes in a vertical, paged list by giving
 * BaseRecyclerFragment the endpoint, the paging params and the response parsing.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.adapter.UserWalletListAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.UserWalletListBean;
import com.melvirio.guxiangshangcheng.event.MoneyEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class UserWalletListFragment extends BaseRecyclerFragment<UserWalletListBean> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserWalletListBean, BaseViewHolder> initAdapter() {
        return new UserWalletListAdapter(0, dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("memberId", API.getUserId());
        // Ten records per page, starting from the inherited pageindex.
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<UserWalletListBean> filterResponse(String json) {
        // Null when API.filterJson rejects the response, otherwise the parsed change records.
        return API.filterJson(json) ? API.parseJson(json, UserWalletListBean.class) : null;
    }

    @Subscribe
    public void setMoneyEvent(MoneyEvent event) {
        refresh();
    }

    @Override
    public String setUrl() {
        return "https://admin.shop.example/rest/walletChangesList";
    }
}
