/*
 * Gives a LinearLayoutManager an exact vertical scroll offset when rows differ in height. Each
 * call records the decorated height of every attached row, keyed by adapter position. It then adds
 * the cached heights of all rows above the first visible one to how far that row's top sits above
 * the edge.
 */
package com.melvirio.guxiangshangcheng.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * LinearLayoutManager whose vertical scroll offset is exact in pixels for items of different
 * heights: it remembers the height of every item it has laid out.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    private final Map<Integer, Integer> heights = new HashMap<>();

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heights.put(getPosition(child), getDecoratedBottom(child) - getDecoratedTop(child));
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (firstView == null) {
            return 0;
        }
        int offset = -getDecoratedTop(firstView);
        // Example: first = 2, cached heights 100 and 150, and the first visible row's top at -30
        // give offset = 30 + 100 + 150 = 280. Rows that were never laid out add 0.
        for (int i = 0; i < first; i++) {
            Integer height = heights.get(i);
            offset += height == null ? 0 : height;
        }
        return offset;
    }
}
