/*
 * Moves an amount out of the user's balance to one of three places chosen by the "type" extra: 1
 * to advance payment, 2 to a teammate, 3 to the wallet. The type also sets the title and the input
 * labels. Confirming validates the amount; types 1 and 3 then call the presenter at once. Type 2
 * first needs a teammate picked through SelectTeammateActivity and a code entered in
 * ShiftToTeammateDialog; the code goes to VerificationUtil, and the VerificationView callback
 * setVerificationMessage submits the transfer. A finished transfer comes back through
 * setShiftToMessage, which posts a MoneyEvent and closes the screen.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.TeammateBean;
import com.melvirio.guxiangshangcheng.dialog.ShiftToTeammateDialog;
import com.melvirio.guxiangshangcheng.event.MoneyEvent;
import com.melvirio.guxiangshangcheng.presenter.ShiftToPresenter;
import com.melvirio.guxiangshangcheng.ui.second.activity.SelectTeammateActivity;
import com.melvirio.guxiangshangcheng.utils.VerificationUtil;
import com.melvirio.guxiangshangcheng.view.ShiftToView;
import com.melvirio.guxiangshangcheng.view.VerificationView;

import zm.bus.event.BusProvider;

public class ShiftToActivity extends BaseActivity<ShiftToPresenter> implements View.OnClickListener, ShiftToView, OnCallbackListener,VerificationView {
    private TextView tv_shift_tishi;
    private TextView tv_shift_price;
    private EditText et_shift_price;
    private TextView tv_shift_quanbu;
    private TextView tv_shift_affirm;
    private TextView tv_shift_phone;
    private LinearLayout ll_shift_duiyou;
    /**
     * The amount available to move, as text from the "price" extra. It is shown as-is and parsed
     * with Double.valueOf by the fill-all button.
     */
    private String price;
    /**
     * Set only in onActivityResult from SelectTeammateActivity, and null until a teammate is
     * picked; this is why confirm checks it for type 2.
     */
    private TeammateBean teammate;
    private int type;
    private TextView tv_shift_title;
    /**
     * Code from the teammate dialog, kept between onCallback and setVerificationMessage.
     */
    private String code;
    /**
     * Read from the "bo" extra, default false, and passed unchanged to getGotoWallet for type 3.
     */
    private boolean walletTransferFlag;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        type = intent.getIntExtra("type", 0);
        price = intent.getStringExtra("price");
        walletTransferFlag = intent.getBooleanExtra("bo", false);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Any type other than 1, 2 or 3 returns a null title bar.
        DefaultTitlebar titlebar = null;
        switch (type) {
            case 1:
                titlebar = new DefaultTitlebar.Builder(this)
                        .setBackImage(R.drawable.back_black)
                        .setTitle("转到预付")
                        .create();
                break;
            case 2:
                titlebar = new DefaultTitlebar.Builder(this)
                        .setBackImage(R.drawable.back_black)
                        .setTitle("转给队友")
                        .create();
                break;
            case 3:
                titlebar = new DefaultTitlebar.Builder(this)
                        .setBackImage(R.drawable.back_black)
                        .setTitle("转到钱包")
                        .create();
                break;
        }
        return titlebar;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_shift_to);
    }

    @Override
    public ShiftToPresenter initPresenter() {
        return new ShiftToPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        super.initView();
        ll_shift_duiyou = findViewById(R.id.ll_shift_duiyou);
        tv_shift_quanbu = findViewById(R.id.tv_shift_quanbu);
        et_shift_price = findViewById(R.id.et_shift_price);
        tv_shift_price = findViewById(R.id.tv_shift_price);
        tv_shift_affirm = findViewById(R.id.tv_shift_affirm);
        tv_shift_phone = findViewById(R.id.tv_shift_phone);
        tv_shift_title = findViewById(R.id.tv_shift_title);
        tv_shift_tishi = findViewById(R.id.tv_shift_tishi);
        ll_shift_duiyou.setOnClickListener(this);
        tv_shift_quanbu.setOnClickListener(this);
        tv_shift_affirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_shift_price.setText(price);
        switch (type) {
            case 1:
                tv_shift_title.setText("转出金额");
                tv_shift_tishi.setText("可转出金额：");
                et_shift_price.setHint("请输入转入金额");
                break;
            case 2:
                // Only the teammate type makes the teammate row visible; the other types leave it
                // as the layout defines it.
                ll_shift_duiyou.setVisibility(View.VISIBLE);
                tv_shift_title.setText("转出金额");
                tv_shift_tishi.setText("可转出金额：");
                et_shift_price.setHint("请输入转入金额");
                break;
            case 3:
                tv_shift_title.setText("金额");
                tv_shift_tishi.setText("可转金额：");
                et_shift_price.setHint("请输入金额");
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shift_duiyou:
                startActivityForResult(new Intent(mActivity, SelectTeammateActivity.class), 1);
                break;
            case R.id.tv_shift_quanbu:    //判断可转出金额为0的情况
                // Fill-all copies the available amount into the field only when it is above zero.
                // price must be a number string, since Double.valueOf throws on null or
                // non-numeric text.
                if (Double.valueOf(price) > 0) {
                    et_shift_price.setText(price);
                } else {
                    AtyUtils.showShort(mActivity, "转出金额为0，不能转出", false);
                }
                break;
            case R.id.tv_shift_affirm:
                // Checks run in this order: teammate first for type 2, then empty text, then a
                // value of zero or less.
                if (type == 2 && teammate == null) {
                    AtyUtils.showShort(mActivity, "请选择队友", false);
                    return;
                }
                String amount = et_shift_price.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    AtyUtils.showShort(mActivity, "请输入金额", false);
                    return;
                }
                // AtyUtils.get2Point reads text that is not a number, such as ".", as 0.00.
                if (Double.valueOf(AtyUtils.get2Point(amount)) <= 0) {
                    AtyUtils.showShort(mActivity, "请输入金额", false);
                    return;
                }
                // The raw text is sent, not the get2Point value, so "12.345" reaches the presenter
                // exactly as typed.
                switch (type) {
                    case 1://转到预付
                        mPresenter.getGotoAdvance(amount);
                        break;
                    case 2://转给队友
                        // Nothing is sent yet for type 2. The dialog is built with this activity
                        // as its OnCallbackListener, and the transfer continues in onCallback.
                        toTeammateDialog = new ShiftToTeammateDialog(mActivity, this);
                        toTeammateDialog.showShiftTo();
                        break;
                    case 3://转到钱包
                        mPresenter.getGotoWallet(amount,walletTransferFlag);
                        break;
                }
                break;

        }
    }
    /**
     * Dialog from the last type-2 confirm; each tap replaces it with a new one.
     */
    ShiftToTeammateDialog toTeammateDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the teammate picker started from ll_shift_duiyou. A cancelled
        // pick or a null intent leaves any earlier teammate in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:         //选择队友的返回
                    teammate = (TeammateBean) data.getSerializableExtra("teammate");
                    tv_shift_phone.setText(teammate.loginPhone);
                    break;
            }
        }
    }

    @Override
    public void setShiftToMessage() {//转账的返回
        // Posts MoneyEvent(1) on the BusProvider bus before the toast and finish, so subscribers
        // receive it even though this screen closes.
        BusProvider.getInstance().post(new MoneyEvent(1));
        AtyUtils.showShort(mActivity, "转出成功", false);
        finish();
    }

    @Override
    public void onCallback(int position, Object... values) {
        // Only callback position 1 is handled. values[0] is cast to String and stored as the code,
        // then VerificationUtil is called with the phone saved under "user_phone", 8 and that
        // code.
        if(position == 1){
            code = (String) values[0];
            VerificationUtil.getVerificaTionCode(this, this, (String)SpUtils.getData(mActivity, "user_phone", ""), 8, code);
        }
    }

    @Override
    public void setVerificationMessage() {
        // The amount is re-read from the field here, so any edit made while the dialog was open is
        // what gets sent, along with the stored code and the teammate's id.
        mPresenter.getGotoTeammate(et_shift_price.getText().toString(),code,teammate.id);
    }
}
