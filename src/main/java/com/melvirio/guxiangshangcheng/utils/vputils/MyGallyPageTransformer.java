package com.melvirio.guxiangshangcheng.utils.vputils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gallery look: the centred page is full size, its neighbours shrink and fade toward the sides.
 */
public class MyGallyPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Clamped at 1, so pages more than one page away keep the minimum size. Example: position
        // 0.5 gives scale 0.925 and alpha 0.8.
        float offset = Math.min(Math.abs(position), 1);
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - (1 - MIN_ALPHA) * offset);
    }
}
