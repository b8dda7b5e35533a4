/*
 * Shows one guide image and, when it is tapped, reports this page's type number to the listener
 * given at construction.
 */
package com.melvirio.guxiangshangcheng.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.OnCallbackListener;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseFragment;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;

/**
 * 引导页
 */
public class GuideFragment extends BaseFragment implements View.OnClickListener{

    private ImageView iv_guide;
    private int type;
    private String imageResId;
    private OnCallbackListener onCallbackListener;

    public GuideFragment() {
    }

    /**
     * Values are kept only in fields, not in arguments; an instance built with the empty
     * constructor has type 0, no image path and no listener.
     */
    @SuppressLint("ValidFragment")
    public GuideFragment(int type, String imageResId, OnCallbackListener onCallbackListener) {
        this.type = type;
        this.imageResId = imageResId;
        this.onCallbackListener = onCallbackListener;
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide,null);
    }

    @Override
    public void initView(View view) {
        iv_guide = view.findViewById(R.id.iv_guide);
        iv_guide.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A null or empty path leaves whatever image the layout sets.
        if (!TextUtils.isEmpty(imageResId)) {
            ImageUtil.setImagePhone(imageResId, iv_guide);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guide:
                // Only the type is passed, with no extra args, so the host can tell which guide
                // page was tapped.
                onCallbackListener.onCallback(type);
                break;
        }
    }

}
