/*
 * Spaces the items of a BaseQuickAdapter grid by building one colored offset record per adapter
 * position. Positions whose view type isFixedViewType accepts get all offsets zero. Other items
 * get a full gap above and half a gap below, plus an optional outer margin on the left of even
 * items and the right of odd ones. Color, gap size and the margin flag are fields that the
 * constructor fills with defaults and the setters overwrite; getItemOffsets reads their current
 * values on each call.
 */
package com.melvirio.guxiangshangcheng.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.UniversalItemDecoration;

public class GridItemDecoration2Bottom extends UniversalItemDecoration {

    private Context mContext;
    private BaseQuickAdapter mAdapter;
    private boolean mMargin;//item间距，默认false，无间距
    private int mColor;
    private int mHeight;//单位px

    public GridItemDecoration2Bottom(Context mContext, BaseQuickAdapter mAdapter) {
        this(mContext, mAdapter, false);
    }

    public GridItemDecoration2Bottom(Context mContext, BaseQuickAdapter mAdapter, boolean margin) {
        this.mContext = mContext;
        this.mAdapter = mAdapter;
        setDecorationMargin(margin);
        setDecorationColor(0xfff5f5f5);
        setDecorationHeight(4);
    }

    public void setDecorationMargin(boolean margin) {
        this.mMargin = margin;
    }

    public void setDecorationColorRes(int color) {
        setDecorationColor(ContextCompat.getColor(mContext, color));
    }

    public void setDecorationColor(int color) {
        this.mColor = color;
    }

    public void setDecorationHeightRes(int height) {
        this.mHeight = (int) mContext.getResources().getDimension(height);
    }

    /**
     * The value goes through dip2px before it is stored, so the default 4 becomes a pixel count
     * that varies with screen density; setDecorationHeightRes instead takes a dimension resource,
     * which getDimension already returns in pixels.
     */
    public void setDecorationHeight(float height) {
        this.mHeight = dip2px(mContext, height);
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;
        if (isFixedViewType(mAdapter.getItemViewType(position))) {
            decoration.top = 0;
            decoration.bottom = 0;
            decoration.left = 0;
            decoration.right = 0;
        } else {
            // Subtracting the header count makes the first real item index 0, so parity counts
            // items only; without it, one header would swap every item's side.
            int itemIndex = position - mAdapter.getHeaderLayoutCount();
            if (itemIndex % 2 == 0) {
                decoration.top = mHeight;
                // With mHeight 8, each item gets 8 above and 4 below, leaving 12 between rows, 8
                // over the first row and 4 under the last; integer division turns 5 into 2.
                decoration.bottom = mHeight / 2;
                // Only the outer side gets the margin, even indexes left and odd right, which fits
                // two items per row; inner sides stay 0.
                decoration.left = mMargin ? mHeight : 0;
                decoration.right = 0;
            } else {
                decoration.top = mHeight;
                decoration.bottom = mHeight / 2;
                decoration.left = 0;
                decoration.right = mMargin ? mHeight : 0;
            }
        }
        return decoration;
    }

    /**
     * 哪些类型的view需要特殊处理，上下左右全部隐藏
     * BaseQuickAdapter.HEADER_VIEW
     * BaseQuickAdapter.LOADING_VIEW
     * BaseQuickAdapter.FOOTER_VIEW
     * BaseQuickAdapter.EMPTY_VIEW
     */
    private boolean isFixedViewType(int type) {
        // Matches the adapter's header constant and three literal type values; any match zeroes
        // every offset in getItemOffsets.
        return type == 1365
                || type == BaseQuickAdapter.HEADER_VIEW
                || type == 819
                || type == 546;
    }
}
