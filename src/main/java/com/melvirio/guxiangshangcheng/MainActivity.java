/*
 * Hosts the app's three main tabs, switching fragments as the radio buttons are checked. Each
 * fragment is created on its first visit and then reused. Tab 2 needs a logged-in user; otherwise
 * the login screen opens. For a logged-in user, initData fetches the member record, and a showFlag
 * of 1 opens the registration agreement dialog. Confirming it posts the agreement, and the dialog
 * closes only on a "200" reply. Otto CarEvent messages and onNewIntent extras select tabs from
 * outside, and the back key goes through a double-press exit.
 */
package com.melvirio.guxiangshangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.AgreeBean;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.dialog.DefaultPolicyDialog;
import com.melvirio.guxiangshangcheng.event.CarEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.presenter.MainPresenter;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.WebViewActivity;
import com.melvirio.guxiangshangcheng.ui.first.FirstFragment;
import com.melvirio.guxiangshangcheng.ui.second.SecondFragment;
import com.melvirio.guxiangshangcheng.ui.third.ThirdFragment;
import com.melvirio.guxiangshangcheng.ui.third.activity.ContactServiceAvtivity;
import com.melvirio.guxiangshangcheng.view.MainView;
import com.squareup.otto.Subscribe;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView, CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_main_tab1;
    private RadioButton btn_main_tab2;
    private RadioButton btn_main_tab3;
    private RadioGroup rg_main_tab;
    private ImageView iv_my_service, iv_my_life;
    private DefaultPolicyDialog dialogPolicy;
    /**
     * Tab memory for the login screen: set to 1 by tab 1 and 2 by tab 3, left unchanged by tab 2,
     * and sent as the "type" extra when tab 2 is tapped while logged out.
     */
    public  int type;

    /**
     * Static, so it holds the header view found by the most recent initView; initData makes its
     * background transparent and setTabSelection shows it only for tab 1.
     */
    public static RelativeLayout rl_top;//只在第一个标签显示的头部

    /**
     * Null until that tab is first shown; afterwards the same instance is hidden and shown again
     * instead of being recreated.
     */
    FirstFragment fragment1;
    SecondFragment fragment2;
    ThirdFragment fragment3;
    /**
     * Current tab number, 1 to 3, written by setTabSelection and by onNewIntent.
     */
    private int index;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_main);

    }

    @Override
    public void initView() {
        super.initView();
        iv_my_life = findViewById(R.id.iv_my_life);
        rl_top = findViewById(R.id.rl_top);
        iv_my_service = findViewById(R.id.iv_my_service);
        btn_main_tab1 = findViewById(R.id.btn_main_tab1);
        btn_main_tab2 = findViewById(R.id.btn_main_tab2);
        btn_main_tab3 = findViewById(R.id.btn_main_tab3);
        rg_main_tab = findViewById(R.id.rg_main_tab);

        btn_main_tab1.setOnCheckedChangeListener(this);
        btn_main_tab2.setOnCheckedChangeListener(this);
        btn_main_tab3.setOnCheckedChangeListener(this);

        // Checking tab 1 fires onCheckedChanged and builds the first fragment; it has to come
        // after rl_top is found, because setTabSelection changes its visibility.
        btn_main_tab1.setChecked(true);
    }

    @Override
    public void initData() {
        // Alpha 0 makes the header background fully transparent; rl_top is assigned in initView,
        // so this relies on initView having run first.
        rl_top.getBackground().setAlpha(0);
        iv_my_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of the service screen.
                if (isLogin()) {
                    startActivity(new Intent(mActivity, ContactServiceAvtivity.class));
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
            }
        });
        // The agreement check sends API.getUserId(), so it runs only for a logged-in user.
        if (isLogin()){
            showPolicy();
        }
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking events are ignored so that only the newly checked button switches tabs.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.btn_main_tab1:
                setTabSelection(1);
                type = 1;
                break;
            case R.id.btn_main_tab2:
                setTabSelection(2);
                break;
            case R.id.btn_main_tab3:
                setTabSelection(3);
                type = 2;
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra means tab 1. Checking a button that is already checked fires no change
        // event, so index 3 while tab 3 is showing does not refresh it; values outside 1 to 3 only
        // update the field.
        index = intent.getIntExtra("index", 1);
        switch (index) {
            case 1:
                btn_main_tab1.setChecked(true);
                break;
            case 2:
                btn_main_tab2.setChecked(true);
                break;
            case 3:
                btn_main_tab3.setChecked(true);
                break;
        }
    }

    /**
     * 切换到所选标签对应的界面
     *
     * @param index 标签序号
     */
    private void setTabSelection(int index) {
        this.index = index;
        // Tabs 1 and 3 get the light status bar style, tab 2 the dark one.
        if (this.index == 3 || this.index == 1) {
            DarkStatusBar.get().fitLight(this);
        } else {
            DarkStatusBar.get().fitDark(this);
        }
        if (index ==1){
            rl_top.setVisibility(View.VISIBLE);
        }else {
            rl_top.setVisibility(View.GONE);
        }
        // One transaction hides every existing fragment and then adds or shows at most one, so no
        // more than one fragment is visible after the commit.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (fragment1 == null) {
                    fragment1 = new FirstFragment();
                    transaction.add(R.id.fl_main_fragment, fragment1);
                } else {
                    transaction.show(fragment1);
                    // Only a reused fragment gets notifyData; a newly added one is not called
                    // here.
                    fragment1.notifyData();
                }
                break;
            case 2:
                //判断是否登录
                if (isLogin()) {
                    if (fragment2 == null) {
                        // 如果Fragment为空，则创建一个并添加到界面上
                        fragment2 = new SecondFragment();
                        transaction.add(R.id.fl_main_fragment, fragment2);
                    } else {
                        // 如果Fragment不为空，则直接将它显示出来
                        transaction.show(fragment2);
                        fragment2.notifyData();
                    }
                    break;
                } else {
                    // Nothing is added when logged out, so the commit only hides fragments; the
                    // current type (1 after tab 1, 2 after tab 3) travels with the login intent.
                    startActivity(new Intent(mActivity, LoginActivity.class).putExtra("type", type));
                    break;
                }
            case 3:
                if (fragment3 == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    fragment3 = new ThirdFragment();
                    transaction.add(R.id.fl_main_fragment, fragment3);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(fragment3);
                    fragment3.notifyData();
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved, for
        // example when onNewIntent switches tabs; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null is ignored. Fragments that were never created are skipped, so only existing ones
        // are hidden.
        if (transaction == null) {
            return;
        }
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
    }

    /**
     * 弹出用户注册协议
     */
    public void showPolicy() {
        // Requests the member record for the stored user id; setUserInfo decides from the reply
        // whether the dialog appears.
        Map<String,String> map=API.getParams("id",API.getUserId());
        ZmVolley.request(new ZmStringRequest("https://admin.example/rest/memberInfo", map,
                new VolleyDatasListener<UserInfo>(mActivity, UserInfo.class) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onDatasResponse(List<UserInfo> datas) {
                        // Only the first entry is used; an empty list would throw
                        // IndexOutOfBoundsException here.
                        UserInfo userInfo = datas.get(0);
                        setUserInfo(userInfo);
                    }
                }, new VolleyErrorListener(mActivity)), mActivity.getRequestTag());
    }

    public void setUserInfo(UserInfo mUserInfo) {
        int showFlag = mUserInfo.showFlag;
        // Only a showFlag of 1 opens the dialog; 0 or any other value leaves it closed.
        if (showFlag == 1) {//显示 需要询问用户
            startPolicy();
        }
    }

    public void agree() {//同意用户协议 联网查询
        Map<String,String> map=API.getParams("id",API.getUserId());
        ZmVolley.request(new ZmStringRequest("https://admin.example/rest/updateMemberShow", map,
                new VolleyDatasListener<AgreeBean>(this, AgreeBean.class) {
                    @Override
                    public void onResponse(String response) {
                        AtyUtils.i("测试","同意是"+response);
                        // The raw body is parsed here, and "code" is compared as a string;
                        // TextUtils.equals is null-safe, so a missing code shows the message
                        // toast.
                        JSONObject mJsonObject= JSON.parseObject(response);
                        String mCode=mJsonObject.getString("code");
                        if (TextUtils.equals(mCode,"200")){
                            // agree is called from the dialog's confirm button, after startPolicy
                            // has assigned dialogPolicy.
                            dialogPolicy.dismissDialog();
                        }else {
                            AtyUtils.showShort(MainActivity.this.mActivity, mJsonObject.getString("message"), false);
                        }
                    }

                    @Override
                    public void onDatasResponse(List<AgreeBean> datas) {

                    }
                }, new VolleyErrorListener(this, "网络错误", "网络连接失败，请稍后再试！")), REQUEST_TAG);
    }

    /**
     * 弹出 用户协议对话框
     */
    private void startPolicy() {
        // Gray greeting and body text, then a clickable agreement title that opens WebViewActivity
        // with type 1.
        SpannableStringBuilder mPolicyText = SpannableStringUtils.getBuilder("尊敬的消费者朋友们：")
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .append("\n\n")
                .append("在您成为示例平台用户之前，您需要点击同意的形式在线签署以下协议，请您务必仔细阅读，充分理解协议中的条款后再点击同意。")
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .append("\n\n")
                .append("《注册协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the link blue and without an underline instead of the default link
                        // style.
                        ds.setColor(ContextCompat.getColor(mActivity, R.color.colorDialogBlue));
                        ds.setUnderlineText(false);
                    }
                })
                .append("\n")
                .create();
        dialogPolicy = new DefaultPolicyDialog(mActivity);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        dialogPolicy.tv_hint_message.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        dialogPolicy.tv_hint_message.setGravity(Gravity.LEFT);//设置居左
        dialogPolicy.showHintDialog1("示例平台用户注册协议", mPolicyText, new ConfirmHintDialogListener() {
            @Override
            public void clickCancelButton() {
                super.clickCancelButton();
            }

            @Override
            public void clickConfirmButton() {
                // The dialog is not closed here; agree dismisses it only after a "200" reply, so a
                // failure leaves it open for another try.
                agree();//同意用户协议 联网查询
            }
        });
    }

    @Subscribe
    public void setCarEvent(CarEvent mCarEvent) {
        // Type 1 selects tab 1 and type 2 selects tab 3, the same values as the type field; any
        // other value is ignored.
        if (mCarEvent.type == 1) {
            btn_main_tab1.setChecked(true);
        } else if (mCarEvent.type == 2) {
            btn_main_tab3.setChecked(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down and passed to doubleClickExit with a 2000 ms window; other
        // keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            doubleClickExit(2000L, "再按一次返回键退出程序");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
