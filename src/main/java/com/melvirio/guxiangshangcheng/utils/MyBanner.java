package com.melvirio.guxiangshangcheng.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * 首页轮播 (the home banner, declared in the header layout)
 */
public class MyBanner extends Banner {

    /**
     * This is the only constructor, so the banner can be created only by inflating a layout.
     */
    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
