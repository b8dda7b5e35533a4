// Stand-in for the maker's MVP framework (not served by any registry): the activity template. onCreate runs
// initIntent -> initContent -> initTitlebar -> initView -> initPresenter + onAttachView -> initData; the
// title bar sits above a frame that setContent fills.
package cn.melvirio.aframework.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anthonycr.grant.PermissionsResultAction;

import cn.melvirio.aframework.dialog.DefaultLoadingDialog;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

public abstract class AfActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

    private static final int REQUEST_PERMISSIONS = 0x7a01;

    /** Tag of this activity's Volley requests, cancelled in onDestroy. */
    public final Object REQUEST_TAG = new Object();
    protected AfActivity mActivity;
    protected FragmentManager mFragmentManager;
    protected P mPresenter;
    /** The frame under the title bar that setContent fills. */
    protected FrameLayout mContentLayout;
    private long lastBackTime;
    private PermissionsResultAction permissionsAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        BusProvider.getInstance().register(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mContentLayout = new FrameLayout(this);
        root.addView(mContentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        initIntent(getIntent());
        initContent(savedInstanceState);
        BaseTitlebar titlebar = initTitlebar();
        if (titlebar != null) {
            root.addView(titlebar, 0);
        }
        initView();
        mPresenter = initPresenter();
        onAttachView();
        initData();
    }

    public void initIntent(Intent intent) {
    }

    public abstract void initContent(Bundle savedInstanceState);

    public BaseTitlebar initTitlebar() {
        return null;
    }

    public void initView() {
    }

    public P initPresenter() {
        return null;
    }

    public void onAttachView() {
    }

    public abstract void initData();

    /** Puts the layout into the frame under the title bar. */
    public void setContent(int layoutResId) {
        mContentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResId, mContentLayout, true);
    }

    @Override
    public void showLoading(String msg) {
        DefaultLoadingDialog.getInstance().showLoading(this, msg);
    }

    @Override
    public void dismissLoading() {
        DefaultLoadingDialog.getInstance().dismissLoading();
    }

    @Override
    public Object getRequestTag() {
        return REQUEST_TAG;
    }

    /** Finishes when called twice within interval ms; the first call toasts. */
    public void doubleClickExit(long interval, String toast) {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < interval) {
            finish();
        } else {
            lastBackTime = now;
            AtyUtils.showShort(this, toast, false);
        }
    }

    /** Grants at once when every permission is held, else asks and answers in onRequestPermissionsResult. */
    public void requestPermissions(String[] permissions, PermissionsResultAction action) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsAction = action;
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        action.onGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionsAction == null) {
            return;
        }
        PermissionsResultAction action = permissionsAction;
        permissionsAction = null;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        ZmVolley.cancelAll(REQUEST_TAG);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        super.onDestroy();
    }
}
