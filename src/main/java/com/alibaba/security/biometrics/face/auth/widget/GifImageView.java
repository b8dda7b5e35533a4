/*
 * Once movie is non-null and playing is true, each draw shows the Movie frame for the time elapsed
 * since playback started, scaled to the view's width. Every draw then invalidates the view, so
 * frames keep coming. The loop behaviour depends on loopDelay.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private Movie movie;

    private long movieStart;

    private int movieWidth;

    private int movieDuration;

    private boolean playing;

    /**
     * A negative value holds the first frame after one pass. A value of 0 or more restarts
     * playback after that extra pause: with a 1000 ms movie and a 500 ms delay, frame 0 shows from
     * 1000 to 1500 ms, then the clock resets.
     */
    private long loopDelay = -1;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void playMovie(Canvas canvas) {
        Log.e("GifImageView", "playMovie");
        long now = SystemClock.uptimeMillis();
        // Zero means the clock has not started, so this draw becomes time 0.
        if (movieStart == 0) {
            movieStart = now;
        }

        //调用movie.setTime来设定要显示Gif动画的哪一帧
        final int relTime = (int) (now - movieStart);

        float scaleW;
        if (movieWidth > 0) {
            // Both axes are scaled by the width ratio; for example, a 600-pixel canvas and a
            // 300-pixel movie give a scale of 2.
            scaleW = (float) canvas.getWidth() / movieWidth;
            canvas.scale(scaleW, scaleW);
        } else {
            canvas.scale(1.0f, 1.0f);
        }

        if (now - movieStart >= movieDuration) {
            Log.e("GifImageView", "(now - movieStart) >= movieDuration");
            movie.setTime(0);
            movie.draw(canvas, 0, 0);

            if (loopDelay >= 0 && now - movieStart >= movieDuration + loopDelay) {
                // Resetting to 0 makes the next draw restart the clock from the first frame.
                movieStart = 0;
            }
            // Invalidating on every pass keeps onDraw running continuously, which drives the
            // animation.
            invalidate();
        } else {
            Log.e("GifImageView", "(now - movieStart) < movieDuration");
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            invalidate();
        }
    }

    /**
     * 重写这个方法，在这里播放Gif动画
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Any Throwable from Movie drawing is logged here instead of crashing the UI thread.
        try {
            if (movie != null && playing) {
                playMovie(canvas);
            }
        } catch (Throwable t) {
            Log.e("GifImageView", "onDraw error");
            t.printStackTrace();
        }
    }
}
