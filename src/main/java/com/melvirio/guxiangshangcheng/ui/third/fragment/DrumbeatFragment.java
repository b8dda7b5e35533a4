/*
 * Lists the current member's DrumbeatBean records, page by page, under a search bar that is
 * inflated into the base class's topLayout. Tapping the search button copies the edit text into
 * keyWords and calls refresh(), and setParams then adds that keyword to the next request. A posted
 * DrumbeatEvent also triggers a reload, using whatever keyword is currently stored.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.DrumbeatAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.DrumbeatBean;
import com.melvirio.guxiangshangcheng.event.DrumbeatEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class DrumbeatFragment extends BaseRecyclerFragment<DrumbeatBean> implements View.OnClickListener {

    private EditText et_search;
    private TextView tv_search_subone;
    View topView; //顶部视图
    /**
     * Starts empty, so no keyword filter is sent until the user searches.
     */
    public String keyWords = ""; // 关键字

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<DrumbeatBean, BaseViewHolder> initAdapter() {
        return new DrumbeatAdapter(0,dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("pageNo", pageindex+"");
        params.put("pageSize","10");
        // The keyWords parameter is sent only when the keyword is non-empty. TextUtils.isEmpty
        // treats both null and "" as empty, so clearing the box and searching again drops the
        // filter.
        if(!TextUtils.isEmpty(keyWords)){
                params.put("keyWords",keyWords);
        }
        return params;
    }


    @Override
    public void initTopView() {
        // If the top view is built again, the earlier one is removed first, so the search bar is
        // not stacked twice in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
        }
        // The view is inflated with a null parent, so the layout's root layout parameters are
        // dropped and topLayout applies its own defaults when addView is called.
        topView = LayoutInflater.from(mActivity).inflate(R.layout.activity_drumbeat,null);
        tv_search_subone = topView.findViewById(R.id.tv_search_subone);
        et_search = topView.findViewById(R.id.et_search);

         // Only the search button gets a listener here; typing in et_search alone starts no
         // request.
         tv_search_subone.setOnClickListener(this);
        topLayout.addView(topView);

    }

    @Override
    public List<DrumbeatBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            return API.parseJson(result, DrumbeatBean.class);
        }
        return null;
    }

    @Subscribe
    public void setDrumbeatEvent(DrumbeatEvent event){
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_subone:
                // The keyword is read when the button is tapped, not as the user types.
                keyWords = et_search.getText().toString();
                refresh();
                break;
        }
    }

    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/memberPointList";
    }
}
