/*
 * Base fragment that builds its view through subclass hooks, keeps one presenter per created view,
 * and ties its bus registration, pending Volley requests and presenter to its own lifetime.
 * Subclasses must supply the view, bind it and load data, while initPresenter and onAttachView are
 * optional. The host must be an Activity, because onAttach casts the context, and the stored
 * mActivity also backs the loading dialog.
 */
package com.melvirio.guxiangshangcheng.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.dialog.DefaultLoadingDialog;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * Base of the app's fragments. onCreateView runs initFragment -> initView -> initPresenter +
 * onAttachView -> initData; the fragment is on the bus from onCreate to onDestroy.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    /** Tag of this fragment's Volley requests, cancelled in onDestroy. */
    public final Object REQUEST_TAG = new Object();
    protected Activity mActivity;
    protected P mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initFragment(inflater, container, savedInstanceState);
        initView(view);
        // onCreateView can run again on the same instance when the view is recreated, so the
        // earlier presenter is detached before it is replaced.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        mPresenter = initPresenter();
        // Runs after mPresenter is assigned, so overrides can attach to it; with the default null
        // presenter an override must not touch it.
        onAttachView();
        // Runs last, so the view and presenter already exist when loading starts.
        initData();
        return view;
    }

    public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View contentView);

    public abstract void initData();

    /**
     * With this default there is no presenter, and onDestroy skips the detach.
     */
    public P initPresenter() {
        return null;
    }

    public void onAttachView() {
    }

    /** Called when the fragment is shown again: loads its data again. */
    public void notifyData() {
        // Subclasses that override initData get their reload here too; BaseRecyclerFragment
        // overrides this method as well.
        initData();
    }

    @Override
    public void showLoading(String msg) {
        DefaultLoadingDialog.getInstance().showLoading(mActivity, msg);
    }

    @Override
    public void dismissLoading() {
        DefaultLoadingDialog.getInstance().dismissLoading();
    }

    @Override
    public Object getRequestTag() {
        return REQUEST_TAG;
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Drops the requests still pending under this fragment's own tag; the bus unregister above
        // pairs with the register in onCreate.
        ZmVolley.cancelAll(REQUEST_TAG);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        super.onDestroy();
    }
}
