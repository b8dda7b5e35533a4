/*
 * Draws a rectangle outline as four 2-pixel green lines, using position and size fields that init
 * sets to zero. With every field at zero, the four lines collapse to a single point at the view's
 * origin.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureRect extends View {
    Paint paint = new Paint();
    private int left;
    private int top;
    private int height;
    private int width;
    private int color;


    public CaptureRect(Context context) {
        super(context);
        init();
    }

    public CaptureRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the paint and geometry are set up the same way whichever
     * constructor the layout inflater uses.
     */
    private void init() {
        color = Color.GREEN;
        left = 0;
        top = 0;
        height = 0;
        width = 0;
        paint.setColor(color);
        // drawLine strokes whatever the style is, so the 2-pixel stroke width is what sets the
        // line thickness.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Edges are drawn top, right, left, bottom; for example, left=10, top=20, width=100,
        // height=50 gives corners (10,20) and (110,70).
        canvas.drawLine(left, top, left + width, top, paint);
        canvas.drawLine(left + width, top, left + width, top + height, paint);
        canvas.drawLine(left, top, left, top + height, paint);
        canvas.drawLine(left, top + height, left + width, top + height, paint);
        super.onDraw(canvas);
    }
}
