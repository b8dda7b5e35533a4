/*
 * While enabled, confines the drawing of all children to a circle whose radius is half the canvas
 * width, centred vertically. The flag comes from an XML attribute or from setEnable. The circle's
 * size is computed on the first enabled draw and then kept. If clipping throws, the error is
 * logged and the children are drawn without the circular clip.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

public class CircleMaskFrameLayout extends FrameLayout {

    private final String brand = "Meizu";

    /**
     * -1 means not yet computed; once set, the radius and centre are not updated on later size
     * changes.
     */
    private float radius = -1;

    private float centerY = -1;

    boolean enabled;

    WidgetListener widgetListener;

    /**
     * The one- and three-argument constructors read no attributes, so the mask stays off until
     * setEnable(true) is called.
     */
    public CircleMaskFrameLayout(Context context) {
        super(context);
    }

    public CircleMaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circleFrameLayout);

        enabled = typedArray.getBoolean(R.styleable.circleFrameLayout_facelivnesssdk_enabled, false);
        typedArray.recycle();

    }

    public CircleMaskFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (enabled) {

            if (this.radius < 0) {

                // For example, a 400x600 canvas gives radius 200 and centre (200,300), so the
                // circle touches the left and right edges.
                this.radius = 1.0f * canvas.getWidth() / 2f;
                this.centerY = 1.0f * canvas.getHeight() / 2f;
            }

            Path clipPath = new Path();
            clipPath.addCircle(radius, centerY, radius, Path.Direction.CCW);

            // This filter sets the anti-alias and bitmap-filter flags on every paint drawn to this
            // canvas, which smooths the circle's edge.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));

            boolean clipResult = false;

            // clipPath may be unsupported on some canvases
            try {

                // REPLACE overrides any clip set by the parent; from Android P only INTERSECT is
                // allowed. Children drawn below are confined to the circle only if this succeeds.
                clipResult = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? canvas.clipPath(clipPath)
                        : canvas.clipPath(clipPath, Region.Op.REPLACE);

                if (!clipResult && widgetListener != null) {
                    if (brand.equalsIgnoreCase(Build.BRAND)) {

                    }
                }

            } catch (UnsupportedOperationException | IllegalArgumentException exception) {
                
                LogUtil.e(exception.toString());

            }
        }
        // This runs outside the enabled branch, so children are always drawn, clipped or not.
        super.dispatchDraw(canvas);
    }

    public void setEnable(boolean enable) {
        enabled = enable;
        // postInvalidate lets the flag be changed from a non-UI thread and still trigger a redraw.
        postInvalidate();
    }

    public void setWidgetListener(WidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }
}
