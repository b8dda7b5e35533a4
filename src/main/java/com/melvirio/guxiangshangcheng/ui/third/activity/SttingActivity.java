/*
 * Drives the settings screen: it fills in the cache size, app version and a verification label,
 * and sends each row tap to a sub-screen, cache clearing, an update check, logout, or identity
 * verification. Verification is a chain of calls: getShiRen fetches a token, RPSDK runs the check,
 * a pass calls getRPBasicStatus, and that call's success runs setUserInfo to refresh the label and
 * posts a UserInfoEvent. The label and the verification row both read the "licenceFlag" value kept
 * in SpUtils, where "0" means not yet verified. Every request goes through ZmVolley, and all but
 * the update check are tagged with getRequestTag.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AsyncRun;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;

import com.alibaba.security.rp.RPSDK;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.BanBenGengXinBean;
import com.melvirio.guxiangshangcheng.bean.RPBasicTokenBean;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.event.LoginEvent;
import com.melvirio.guxiangshangcheng.event.UserInfoEvent;
import com.melvirio.guxiangshangcheng.net.API;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SttingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_stting_autonym;
    private TextView tv_stting_password;
    private TextView tv_stting_updatephone;
    private TextView tv_stting_paypassword;
    private TextView tv_stting_cache;
    private TextView tv_stting_new;
    private TextView tv_stting_versions;
    private TextView tv_stting_quit;
    private RelativeLayout rl_stting_cache;
    private RelativeLayout rl_stting_versions;
    /**
     * Verification label, written from the stored flag in initData and from the server's member
     * info in setUserInfo.
     */
    private TextView tv_setting_type;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("设置")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_stting);
    }

    @Override
    public void initView() {
        super.initView();
        rl_stting_autonym = findViewById(R.id.rl_stting_autonym);
        tv_stting_password = findViewById(R.id.tv_stting_password);
        tv_stting_updatephone = findViewById(R.id.tv_stting_updatephone);
        tv_stting_paypassword = findViewById(R.id.tv_stting_paypassword);
        tv_stting_cache = findViewById(R.id.tv_stting_cache);
        rl_stting_cache = findViewById(R.id.rl_stting_cache);
        tv_stting_new = findViewById(R.id.tv_stting_new);
        tv_stting_versions = findViewById(R.id.tv_stting_versions);
        rl_stting_versions = findViewById(R.id.rl_stting_versions);
        tv_stting_quit = findViewById(R.id.tv_stting_quit);
        tv_setting_type = findViewById(R.id.tv_setting_type);

        rl_stting_autonym.setOnClickListener(this);
        tv_stting_password.setOnClickListener(this);
        tv_stting_updatephone.setOnClickListener(this);
        tv_stting_paypassword.setOnClickListener(this);
        rl_stting_cache.setOnClickListener(this);
        // Only the cache and version rows are bound here; the new-version label is just written
        // to, by getBanBenGengXin.
        rl_stting_versions.setOnClickListener(this);
        tv_stting_quit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Any exception from measuring the cache is caught and printed, so a failure only leaves
        // the cache label as the layout set it.
        try {
            String totalCacheSize = AtyUtils.getTotalCacheSize(mActivity);
            tv_stting_cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionName = AtyUtils.getVersionName(mActivity);
        tv_stting_versions.setText("V" + versionName);

        // An empty or missing flag leaves the label untouched; "0" shows the not-verified text,
        // and any other non-empty value, such as "1", shows the verified text.
        String licenceFlag = (String) SpUtils.getData(mActivity, "licenceFlag", "");
        if (!TextUtils.isEmpty(licenceFlag)) {
            if (licenceFlag.equals("0")) {
                tv_setting_type.setText("未认证");
            } else {
                tv_setting_type.setText("已认证");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Verification starts only when the stored flag is exactly "0"; an empty flag or an
            // already-verified flag makes this tap do nothing.
            case R.id.rl_stting_autonym:
                String licenceFlag = (String) SpUtils.getData(mActivity, "licenceFlag", "");
                if (!TextUtils.isEmpty(licenceFlag)) {
                    if (licenceFlag.equals("0")) {
                        getShiRen();
                    }
                }
                break;
            case R.id.tv_stting_password:
                intent = new Intent(mActivity, UpDatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_stting_updatephone:
                intent = new Intent(mActivity, UpDatePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_stting_paypassword:
                intent = new Intent(mActivity, VerifyPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_stting_cache:
                try {
                    String totalCacheSize = AtyUtils.getTotalCacheSize(mActivity);
                    // The formatted size string "0.0Byte" is how an empty cache is recognised; in
                    // that case only a short toast is shown and nothing is cleared.
                    if (TextUtils.equals(totalCacheSize, "0.0Byte")) {
                        AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
                    } else {
                        // After clearing, the size is measured again, and the label and image
                        // toast are updated only if that second reading is "0.0Byte"; any other
                        // reading gives no feedback.
                        AtyUtils.clearAllCache(mActivity);
                        totalCacheSize = AtyUtils.getTotalCacheSize(mActivity);
                        if (TextUtils.equals(totalCacheSize, "0.0Byte")) {
                            tv_stting_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
                            Toast toast = Toast.makeText(mActivity, "清除成功啦！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            // The toast's own view is swapped for an image, so its text is not
                            // shown.
                            ImageView imageView = new ImageView(mActivity);
                            imageView.setImageResource(R.drawable.delete_cache);
                            toast.setView(imageView);
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_stting_versions:
                getBanBenGengXin();
                break;
            case R.id.tv_stting_quit:
                DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
                hintDialog.showHintDialog2("是否提出示例应用", new DefaultHintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        // All SpUtils data is wiped before the delay starts, which also removes
                        // the stored "licenceFlag" this screen reads.
                        SpUtils.clearData(mActivity);
                        showLoading("正在退出登录...");
                        // The 3-second sleep runs on a background thread so the UI thread stays
                        // free while the loading dialog shows; the rest then hops back to the main
                        // thread.
                        AsyncRun.runInBack(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                AsyncRun.runInMain(new Runnable() {

                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        AtyUtils.showShort(mActivity, "退出成功", false);
                                        // RESULT_OK reaches a caller only if this screen was
                                        // started for a result.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            }
                        });
                        // The LoginEvent with value 2 is posted and finish is called at once,
                        // before the delayed main-thread block runs.
                        BusProvider.getInstance().post(new LoginEvent(2));
                        finish();
                    }

                    @Override
                    public void clickCancelButton() {
                        hintDialog.dismissDialog();
                    }
                });
                break;
        }
    }

    /**
     * Starts verification: it shows loading and posts the base params to the token endpoint, and
     * the listener parses the reply into a list of RPBasicTokenBean.
     */
    public void getShiRen() {
        showLoading("正在获取token....");
        ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/getRPBasicToken", API.getParams(),
                new VolleyDatasListener<RPBasicTokenBean>(this, "获取token", 3, RPBasicTokenBean.class) {

                    @Override
                    public void onDatasResponse(List<RPBasicTokenBean> datas) {
                        // Only the first parsed bean is used; its token starts the SDK, and its
                        // ticketId is kept for the status request.
                        final RPBasicTokenBean bean = datas.get(0);
                        RPSDK.start(bean.token, mActivity, new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit, String errInfo) {
                                // The toast shows the audit result's enum name as plain text.
                                Toast.makeText(mActivity, "" + audit, Toast.LENGTH_SHORT).show();
                                // A pass moves on to the status request; a failure shows a
                                // message; AUDIT_NOT and any other result do nothing.
                                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                    getRPBasicStatus(bean.ticketId);
                                }else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                    AtyUtils.showShort(mActivity,"认证未通关",false);
                                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }
                }, new VolleyErrorListener(this));
        ZmVolley.request(request, getRequestTag());
    }

    /**
     * Reports a passed check: it sends the ticketId from the token step together with the current
     * user id.
     */
    private void getRPBasicStatus(String ticketId) {
        showLoading("正在认证....");
        Map<String, String> params = API.getParams();
        params.put("ticketId", ticketId);
        params.put("id", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/getRPBasicStatus", params, new VolleySuccessListener(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onSuccessResponse(String response) {
                // On success the member info is reloaded to refresh the label, and a UserInfoEvent
                // with value 1 is posted for other listeners.
                setUserInfo();
                BusProvider.getInstance().post(new UserInfoEvent(1));
            }
        }, new VolleyErrorListener(this));
        ZmVolley.request(request, getRequestTag());
    }

    /**
     * Fetches the member record for the current user id and sets the verification label from the
     * first record's licenceFlag.
     */
    public void setUserInfo() {
        Map<String, String> params = API.getParams("id", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/memberInfo", params,
                new VolleyDatasListener<UserInfo>(this, UserInfo.class) {

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onDatasResponse(List<UserInfo> datas) {
                        // Same rule as initData: "0" gives the not-verified text and any other
                        // value gives the verified text.
                        if (datas.get(0).licenceFlag.equals("0")) {
                            tv_setting_type.setText("未认证");
                        } else {
                            tv_setting_type.setText("已认证");
                        }
                    }
                }, new VolleyErrorListener(this));
        ZmVolley.request(request, getRequestTag());
    }

    /**
     * Checks for an app update with no loading dialog; the request is sent without a tag.
     */
    public void getBanBenGengXin() {
        ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/androidInfos", API.getParams(),
                new VolleyDatasListener<BanBenGengXinBean>(this,
                        BanBenGengXinBean.class) {

                    @Override
                    public void onDatasResponse(List<BanBenGengXinBean> datas) {
                        BanBenGengXinBean bean = datas.get(0);
                        // Comparing as "1".equals(...) makes a null androidisupdate read as up to
                        // date; for example androidisupdate "1" with androidversion "2.3" shows
                        // "发现新版本V2.3".
                        tv_stting_new.setText("1".equals(bean.androidisupdate) ? "发现新版本V" + bean.androidversion : "已是最新版本");
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }
                }, new VolleyErrorListener(this));
        ZmVolley.request(request);
    }
}
