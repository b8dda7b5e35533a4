/*
 * Scales pages vertically and fades them as a ViewPager scrolls, based on each page's offset from
 * the centre. The centred page is full size and opaque, and pages at or beyond one page-width away
 * are held at 0.8 scale and alpha.
 */
package com.melvirio.guxiangshangcheng.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyDepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.8f;
	private static final float MIN_ALPHA = 0.8f;
	private static final float MAX_SCALE = 1.0f;
	private static final float MAX_ALPHA = 1.0f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1) {
			page.setScaleY(MIN_SCALE);
			page.setAlpha(MIN_ALPHA);
		} else if (position == 0) {
			page.setScaleY(MAX_SCALE);
			page.setAlpha(MAX_ALPHA);
		} else if (position <= 1) {
			// Both values fall linearly with distance from the centre: position 0.5 gives 0.8 +
			// 0.2 × 0.5 = 0.9, and position -1 gives exactly 0.8.
			float scaleY = MIN_SCALE + (MAX_SCALE - MIN_SCALE)
					* (1 - Math.abs(position));
			float alpha = MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA)
					* (1 - Math.abs(position));
			page.setScaleY(scaleY);
			page.setAlpha(alpha);
		} else {
			page.setScaleY(MIN_SCALE);
			page.setAlpha(MIN_ALPHA);
		}
	}

}
