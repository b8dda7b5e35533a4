/*
 * Lists teammates the user can pick, either from a server search by phone number or from a locally
 * saved history of recent picks. The inherited list fragment builds each request from setParams
 * and turns each response into rows with filterResponse. The phone field, set by a bus event,
 * decides which of the two sources filterResponse uses. Tapping a row moves that teammate to the
 * front of the saved history, which holds at most ten entries, returns it to the calling activity
 * as the result and closes the screen.
 */
package com.melvirio.guxiangshangcheng.ui.second.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.melvirio.guxiangshangcheng.adapter.SelectTeammateAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.TeammateBean;
import com.melvirio.guxiangshangcheng.bean.TeannateJiLuBean;
import com.melvirio.guxiangshangcheng.event.SelectTeammateEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectTeammateFragment extends BaseRecyclerFragment<TeammateBean> implements SelectTeammateAdapter.TeannateOnClick{
    
    /**
     * Search term sent as searchLoginPhone; while it stays empty the list shows the saved history
     * instead of server results.
     */
    String phone = "";

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<TeammateBean, BaseViewHolder> initAdapter() {
        // The adapter is built on the inherited dataList and reports row taps back to
        // OnClickTeannate.
        SelectTeammateAdapter selectTeammateAdapter = new SelectTeammateAdapter(0, dataList);
        selectTeammateAdapter.setTeannateOnClick(this);
        return selectTeammateAdapter;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/selectFrindList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("searchLoginPhone", phone);
        // pageindex comes from the inherited paging state and is sent as text; the page size is
        // fixed at 10.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<TeammateBean> filterResponse(String string) {
        // With no search term the server response is ignored and the history stored under key
        // "jilu" in the "buddy" preferences is returned instead, or null when nothing has been
        // saved yet.
        if(TextUtils.isEmpty(phone)){
            SharedPreferences sp = getActivity().getSharedPreferences("buddy", getActivity().MODE_PRIVATE);
            String jilu = sp.getString("jilu", "");
            if(!TextUtils.isEmpty(jilu)){
                TeannateJiLuBean bean = new Gson().fromJson(jilu, TeannateJiLuBean.class);
                return bean.list;
            }
            return null;
        }else {
            return API.parseJson(string, TeammateBean.class);
        }
    }

    @Subscribe
    public void setSelectTeammateEvent(SelectTeammateEvent selectTeammateEvent) {
        // An empty phone is ignored, so an event cannot switch back to history mode; phone is
        // assigned before refresh() so the reload reads the new term.
        if(!TextUtils.isEmpty(selectTeammateEvent.phone)){
            this.phone = selectTeammateEvent.phone;
            refresh();
        }
    }

    @Override
    public void OnClickTeannate(TeammateBean bean) {
        SharedPreferences sp = getActivity().getSharedPreferences("buddy", getActivity().MODE_PRIVATE);
        String jilu = sp.getString("jilu", "");
        List<TeammateBean> list ;
        if(!TextUtils.isEmpty(jilu)){
            TeannateJiLuBean teannateJiLuBean = new Gson().fromJson(jilu, TeannateJiLuBean.class);
            list = teannateJiLuBean.list;
        }   else {
            list = new ArrayList<>();
        }
        // The history is kept newest first: a teammate already present by id is moved to the front
        // and the stored entry is kept, while a new one is inserted at index 0. When ten are
        // already stored the last is dropped first, so 10 saved plus a new pick still gives 10.
        if(list.size() == 0){
            list.add(bean);
        }else {
            int matches = 0;
            for (int i = 0; i < list.size(); i++) {
                TeammateBean teammateBean = list.get(i);
                if(teammateBean.id.equals(bean.id)){
                    matches ++;
                    list.remove(i);
                    list.add(0, teammateBean);
                }
            }
            if(matches == 0){
                if(list.size() < 10){
                    list.add(0,bean);
                }else {
                    list.remove(list.size() - 1);
                    list.add(0, bean);
                }
            }
        }
        // commit() writes synchronously, so the history is saved before the activity finishes.
        SharedPreferences.Editor edit = sp.edit();
        TeannateJiLuBean history = new TeannateJiLuBean();
        history.list = list;
        edit.putString("jilu",new Gson().toJson(history));
        edit.commit();
        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("teammate", bean));
        mActivity.finish();
    }

}
