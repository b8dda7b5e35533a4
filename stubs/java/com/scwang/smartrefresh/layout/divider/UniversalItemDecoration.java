// Stand-in for a SmartRefreshLayout divider extra (not served by any registry): an item decoration
// that asks the subclass for each position's offsets and paints them in the decoration's colour.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    /** Offsets in px around the item at this adapter position. */
    public abstract Decoration getItemOffsets(int position);

    public int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Decoration d = position < 0 ? null : getItemOffsets(position);
        if (d == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(d.left, d.top, d.right, d.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            Decoration d = position < 0 ? null : getItemOffsets(position);
            if (d != null) {
                d.draw(c, paint, child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
        }
    }

    public static abstract class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;

        /** Paints the offsets around the child whose bounds are given. */
        public abstract void draw(Canvas c, Paint paint, int l, int t, int r, int b);
    }

    public static class ColorDecoration extends Decoration {
        public int decorationColor;

        @Override
        public void draw(Canvas c, Paint paint, int l, int t, int r, int b) {
            paint.setColor(decorationColor);
            c.drawRect(l - left, t - top, r + right, t, paint);
            c.drawRect(l - left, b, r + right, b + bottom, paint);
            c.drawRect(l - left, t, l, b, paint);
            c.drawRect(r, t, r + right, b, paint);
        }
    }
}
