/*
 * A ViewPager whose swiping can be switched off through setIsllevr. The flag starts as true, so
 * the pager behaves normally until it is told otherwise.
 */
package com.melvirio.guxiangshangcheng.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class MyInviteViewPager extends ViewPager {

    private boolean isScroll = true;

    public MyInviteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 是否可以滑动 */
    public void setIsllevr(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled skips the pager's drag handling and leaves the touch to
        // the child pages.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
