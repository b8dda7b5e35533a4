/*
 * Lists the current member's saved addresses, page by page. It can act as a picker as well as a
 * plain list, depending on the boolean stored in the fragment arguments. When the flag is false,
 * tapping an address returns it to the calling activity with RESULT_OK and closes that activity.
 * When it is true, a tap does nothing here. An empty list shows a button that opens
 * AddAddressActivity, and a posted UserAddressEvent reloads the list.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.UserAddressAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.UserAddressBean;
import com.melvirio.guxiangshangcheng.event.UserAddressEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.third.activity.AddAddressActivity;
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
public class UserAddressFragment extends BaseRecyclerFragment<UserAddressBean> implements UserAddressAdapter.AddressOnClick {

    /**
     * false means picker mode, in which onClickAddress returns the chosen address. true means the
     * list is only shown.
     */
    public boolean type;

    public UserAddressFragment() {
    }

    public UserAddressFragment(boolean type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putBoolean("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean returns false when the key is missing, which selects picker mode.
        type = getArguments().getBoolean("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserAddressBean, BaseViewHolder> initAdapter() {
        UserAddressAdapter adapter = new UserAddressAdapter (0,dataList);
        adapter.setAddressOnClick(this);
        return adapter;
    }

    @Override
    public void initData() {
        // The base initialization runs first, and only after it is refreshView given a background.
        super.initData();
        refreshView.setBackgroundResource(R.color.colorBgLighterGray);
    }

    @Override
    public View setEmptyView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_address,null);
        view.findViewById(R.id.tv_address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the new address is saved, the list is reloaded only if a UserAddressEvent
                // is posted.
                startActivity(new Intent(mActivity, AddAddressActivity.class));
            }
        });
        return view;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("pageNo",pageindex+"");
        params.put("pageSize","10");
        return params;
    }

    @Override
    public List<UserAddressBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            return API.parseJson(result, UserAddressBean.class);
        }
        return null;
    }

    @Subscribe
    public void setUserAddressEvent(UserAddressEvent event){
        refresh();
    }


    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/memberAddrList";
    }


    @Override
    public void onClickAddress(UserAddressBean bean) {
        if(!type){
            // Passing the bean as an extra requires UserAddressBean to be Serializable or
            // Parcelable. The caller reads it under the key "address".
            getActivity().setResult(Activity.RESULT_OK,new Intent().putExtra("address",bean));
            getActivity().finish();
        }
    }
}
