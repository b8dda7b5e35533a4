// Stand-in for the maker's framework (not served by any registry): white title bar with a back icon on the
// left and a centred title; the back icon finishes the activity unless a listener is set.
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DefaultTitlebar extends BaseTitlebar {

    private DefaultTitlebar(final Activity activity, CharSequence title, int backImage,
                            final OnClickBackListener backListener) {
        super(activity);
        float dp = activity.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        ImageView back = new ImageView(activity);
        if (backImage != 0) {
            back.setImageResource(backImage);
        }
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClickBack(v);
                } else {
                    activity.finish();
                }
            }
        });
        LayoutParams backParams = new LayoutParams((int) (48 * dp), LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    public static class Builder {

        private final Activity activity;
        private CharSequence title;
        private int backImage;
        private OnClickBackListener backListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setBackImage(int backImage) {
            this.backImage = backImage;
            return this;
        }

        public Builder setBackListener(OnClickBackListener backListener) {
            this.backListener = backListener;
            return this;
        }

        public DefaultTitlebar create() {
            return new DefaultTitlebar(activity, title, backImage, backListener);
        }
    }
}
