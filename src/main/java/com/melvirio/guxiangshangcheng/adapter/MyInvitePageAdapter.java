/*
 * Pager adapter for the invite screen's two earnings lists; all paging comes from ZmPagerAdapter
 * over the fragments passed in.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;

import java.util.List;

/**
 * 我的邀请 的两页收益列表
 */
public class MyInvitePageAdapter extends ZmPagerAdapter {

    public MyInvitePageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
