package com.melvirio.guxiangshangcheng.base;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.presenter.BasePresenter;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.net.API;

/**
 * Base of the app's screens. A screen whose initContent sets no layout gets the content frame
 * itself as R.id.fl_fragment, for the fragment it adds there.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> {

    @Override
    public void initView() {
        super.initView();
        // Checked after super.initView. If the frame has any child, it keeps its own id and no
        // fragment container is made.
        if (mContentLayout.getChildCount() == 0) {
            mContentLayout.setId(R.id.fl_fragment);
        }
    }

    public boolean isLogin() {
        return API.isLogin();
    }
}
