/*
 * A RadioGroup inflated from view_pay_type that turns the checked button into a pay-type code. The
 * code is kept in payType and passed to the OnClickPayType listener. The balance row's label shows
 * the wallet balance, and hiding that row drops a balance choice.
 */
package com.melvirio.guxiangshangcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;

/**
 * 支付方式: one choice of 1 余额, 2 支付宝, 3 微信 (0 while nothing is chosen); the balance row
 * shows the wallet balance and can be hidden.
 */
public class PayTypeView extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private RadioButton rb_pay_balance;
    private int payType;
    private double balance;
    private OnClickPayType onClickPayType;

    public PayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the buttons into this group itself, so their check changes reach
        // onCheckedChanged below.
        inflate(context, R.layout.view_pay_type, this);
        rb_pay_balance = findViewById(R.id.rb_pay_balance);
        setOnCheckedChangeListener(this);
        // Fills the balance label at once, so it has text even if setBalance is never called.
        setBalance(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_pay_balance) {
            payType = 1;
        } else if (checkedId == R.id.rb_pay_alipay) {
            payType = 2;
        } else if (checkedId == R.id.rb_pay_wechat) {
            payType = 3;
        } else {
            payType = 0;
        }
        // The listener is not told when the check is cleared and payType falls to 0, as happens in
        // setShowBalance(false).
        if (onClickPayType != null && payType != 0) {
            onClickPayType.onClickType(payType);
        }
    }

    public void setOnClickPayType(OnClickPayType onClickPayType) {
        this.onClickPayType = onClickPayType;
    }

    public void setShowBalance(boolean isShowBalance) {
        rb_pay_balance.setVisibility(isShowBalance ? View.VISIBLE : View.GONE);
        if (!isShowBalance && payType == 1) {
            // clearCheck reports -1 to onCheckedChanged, which resets payType to 0.
            clearCheck();
        }
    }

    public int getPayType() {
        return payType;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
        rb_pay_balance.setText("余额支付（可用余额 ¥" + AtyUtils.get2Point(balance) + "）");
    }

    public interface OnClickPayType {
        void onClickType(int type);
    }
}
