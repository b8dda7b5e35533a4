// Stand-in for the maker's framework (not served by any registry): the view an activity puts above its content.
package cn.melvirio.aframework.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class BaseTitlebar extends RelativeLayout {

    public interface OnClickBackListener {
        void onClickBack(View v);
    }

    public BaseTitlebar(Context context) {
        super(context);
    }
}
