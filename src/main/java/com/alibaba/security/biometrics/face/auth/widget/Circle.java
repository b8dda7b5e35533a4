/*
 * Draws a circular ring: a full 360° track arc, with progress arcs painted over it from 12
 * o'clock. The inner ArcState owns the paints, stroke width and arc bounds, and the XML attributes
 * are copied into it at construction. While running is true, a Handler-posted task calls pulse
 * every 300 ms. Each pulse swaps the stroke between a thin and a thick dp width, recomputes the
 * bounds and redraws. onMeasure keeps the view square, and onSizeChanged passes each new size to
 * ArcState so the stroke stays inside the view.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.facelivenesssdk.R;

public class Circle extends View {

    /**
     * Checks running again, so a post that is already queued does nothing once running turns
     * false.
     */
    private Runnable animateTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                pulse();
            }
        }
    };
    private Drawable background;
    private Handler handler;
    private ArcState state;
    private int thickWidth = 0;
    private int thinWidth = 0;
    /**
     * Drawn as an extra progress arc on top of the track; at 0 degrees it draws nothing.
     */
    private float sweepAngle = 0f;
    private boolean running = false;
    private boolean animating = false;
    float startAngle = 0f;
    float fullSweep = 360f;
    float progressSweep = 0f;

    public Circle(Context context) {
        super(context);
        init();
    }

    public Circle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.circle);
        // Thick is 5dp and thin is 4dp; pulse only toggles when the current stroke width equals
        // one of these exactly.
        thickWidth = DisplayUtil.dip2px(getContext(), 5);
        thinWidth = DisplayUtil.dip2px(getContext(), 4);

        // getInt reads the attribute as plain pixels, and the default is thinWidth, so the default
        // stroke can be toggled by pulse.
        int strokeWidth = typedArray.getInt(R.styleable.circle_facelivnesssdk_process_width, thinWidth);
        int trackColor = typedArray.getColor(R.styleable.circle_facelivnesssdk_color, Color.YELLOW);
        int progressColor = typedArray.getColor(R.styleable.circle_facelivnesssdk_process_color, Color.BLUE);
        int interval = typedArray.getInt(R.styleable.circle_facelivnesssdk_interval, 1000);
        state.setStrokeWidth(strokeWidth);
        state.setProgressColor(progressColor);
        state.setTrackColor(trackColor);
        state.setInterval(interval);
        typedArray.recycle();

        // A no-argument Handler binds to the looper of the thread running the constructor, which
        // is normally the UI thread during inflation.
        handler = new Handler();
    }

    private void init() {
        state = new ArcState();
    }

    private void pulse() {

        if (!running) {
            return;
        }

        // A stroke width from XML that matches neither value is left as it is, but the bounds are
        // still reset, the view is redrawn and the next pulse is scheduled.
        if (state.getStrokeWidth() == thinWidth) {
            state.setStrokeWidth(thickWidth);
        } else if (state.getStrokeWidth() == thickWidth) {
            state.setStrokeWidth(thinWidth);
        }

        // The arc is inset by half the stroke, so after the stroke changes the bounds must be
        // recomputed or the wider stroke would be clipped at the view edge.
        state.resetBounds();

        postInvalidate();

        // Removing the pending task first leaves at most one pulse queued, so repeated calls do
        // not stack up faster pulses.
        handler.removeCallbacks(animateTask);
        handler.postDelayed(animateTask, 300);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track goes first so the progress arcs overlay it; startAngle -90 starts them at 12
        // o'clock. With enabled false the arcs are open strokes rather than wedges through the
        // centre.
        canvas.drawArc(state.bounds, state.startAngle, 360f, state.enabled, state.trackPaint);
        canvas.drawArc(state.bounds, state.startAngle, progressSweep, state.enabled, state.progressPaint);
        canvas.drawArc(state.bounds, state.startAngle, sweepAngle, state.enabled, state.progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        background = getBackground();
        // A background's minimum size replaces the size from the measure spec before it is
        // resolved.
        if (background != null) {
            width = background.getMinimumWidth();
            height = background.getMinimumHeight();
        }

        // The view is kept square: both dimensions are resolved from the width
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(width, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, w=h=200, stroke 10 and padding 0 give bounds (5,5,195,195).
        state.updateBounds(w, h);
    }

    /**
     * Keeps the last size it was given, so resetBounds can recompute the inset after only the
     * stroke width has changed.
     */
    class ArcState {

        public RectF bounds = new RectF();
        public boolean enabled = false;
        public int padding = 0;
        public int strokeWidth = 5;

        public int arcColor = Color.YELLOW;
        public int interval;

        public int startAngle = -90;

        public Paint progressPaint;
        public Paint trackPaint;
        private int width;
        private int height;

        public ArcState() {
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setColor(Color.parseColor("#2881ac"));

            trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setColor(Color.GRAY);
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            progressPaint.setStrokeWidth(strokeWidth);
            trackPaint.setStrokeWidth(strokeWidth);
        }

        public void updateBounds(int w, int h) {
            width = w;
            height = h;

            // Integer division halves the stroke, so a 5-pixel stroke insets each side by 2
            // pixels.
            bounds.set(strokeWidth / 2 + padding, strokeWidth / 2 + padding, w - strokeWidth / 2 - padding, h - strokeWidth / 2 - padding);
        }

        public void resetBounds() {
            updateBounds(width,height);
        }

        public void setProgressColor(int color) {
            progressPaint.setColor(color);
        }

        public void setTrackColor(int color) {
            trackPaint.setColor(color);
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }

}
