// Stand-in for the DarkStatusBar library (not served by any registry): switches the status-bar
// icons to dark (for a light bar) or back to light.
package com.wangzhen.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class DarkStatusBar {
    private static final DarkStatusBar INSTANCE = new DarkStatusBar();

    public static DarkStatusBar get() {
        return INSTANCE;
    }

    /** Dark icons, for a light status bar. */
    public void fitLight(Activity activity) {
        setLightBar(activity, true);
    }

    /** Light icons, for a dark status bar. */
    public void fitDark(Activity activity) {
        setLightBar(activity, false);
    }

    private void setLightBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
