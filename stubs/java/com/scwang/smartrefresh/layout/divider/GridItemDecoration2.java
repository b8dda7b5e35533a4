// Stand-in for a SmartRefreshLayout divider extra (not served by any registry): even spacing for a
// two-column grid of a BaseQuickAdapter; header, empty and load-more rows get none.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridItemDecoration2 extends UniversalItemDecoration {
    private final Context mContext;
    private final BaseQuickAdapter mAdapter;
    private final boolean mMargin;
    private int mColor = 0xfff5f5f5;
    private int mHeight;

    public GridItemDecoration2(Context context, BaseQuickAdapter adapter, boolean margin) {
        mContext = context;
        mAdapter = adapter;
        mMargin = margin;
        mHeight = dip2px(context, 4);
    }

    public void setDecorationHeightRes(int dimenRes) {
        mHeight = (int) mContext.getResources().getDimension(dimenRes);
    }

    public void setDecorationColorRes(int colorRes) {
        mColor = ContextCompat.getColor(mContext, colorRes);
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration d = new ColorDecoration();
        d.decorationColor = mColor;
        if (mAdapter.getItemViewType(position) != 0) {
            return d;
        }
        int outer = mMargin ? mHeight : 0;
        d.top = mHeight;
        if ((position - mAdapter.getHeaderLayoutCount()) % 2 == 0) {
            d.left = outer;
            d.right = mHeight / 2;
        } else {
            d.left = mHeight / 2;
            d.right = outer;
        }
        return d;
    }
}
