/*
 * Bottom dialog for choosing a payment method for an amount and, optionally, an order. The caller
 * shows it with showPayTypeDialog, may feed the balance through setBalance, and receives the
 * choice through OnGetPayTypeListener. Confirm validates the choice made in PayTypeView, reports
 * it with an empty password string, marks the dialog confirmed and closes it. The dismiss listener
 * passes isConfirm on, so any close that does not go through confirm reports false.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.PayOrder;
import com.melvirio.guxiangshangcheng.widget.PayTypeView;

/**
 * @desc 支付方式
 */
public class PayTypeDialog extends BaseDialog implements PayTypeView.OnClickPayType {

    private PayTypeView mPayTypeView;
    private TextView tv_confirm_pay;
    private TextView tv_pay_money;
    private double money;
    private double balance;
    /**
     * This class's own listener field, set through the setOnCallbackListener override; onClick
     * reads this one after a successful confirm.
     */
    protected OnCallbackListener onCallbackListener;
    private PayOrder order;
    /**
     * Reset on each show and set just before dismissal on confirm, so onDismiss can tell a confirm
     * from a cancel, even after an earlier confirm.
     */
    private boolean isConfirm;

    public PayTypeDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_pay_type, null);
        mPayTypeView = view.findViewById(R.id.mPayTypeView);
        tv_confirm_pay = view.findViewById(R.id.tv_pay_type_payment);
        tv_pay_money = view.findViewById(R.id.tv_pay_type_meony);
        tv_confirm_pay.setOnClickListener(this);
        mPayTypeView.setOnClickPayType(this);
        view.findViewById(R.id.iv_agent_eliminate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog = initBottomInputMethodDialog(view, context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(isConfirm);
                }
            }
        });
        return dialog;
    }

    public void showPayTypeDialog(boolean isShowBalance, double money) {
        showPayTypeDialog(isShowBalance, money, null);
        tv_pay_money.setText("¥ " + AtyUtils.get2Point(money));
    }

    public void showPayTypeDialog(boolean isShowBalance, double money, PayOrder order) {
        isConfirm = false;
        this.money = money;
        this.order = order;
        mPayTypeView.setShowBalance(isShowBalance);
        tv_pay_money.setText("¥ " + AtyUtils.get2Point(money));
        showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_type_payment:
                int payType = mPayTypeView.getPayType();
                // Pay type 0 means no method was picked. Type 1 is checked against the balance
                // held by PayTypeView: an amount of 50 with a balance of 30 shows a toast and
                // keeps the dialog open.
                if (payType == 0) {
                    AtyUtils.showShort(context, "请选择支付方式", false);
                    return;
                } else if (payType == 1) {
                    if (money > mPayTypeView.getBalance()) {
                        AtyUtils.showShort(context, "余额不足，请选择其他支付方式", false);
                        return;
                    }
                }
                // Without a pay-type listener, a valid confirm neither reports nor closes the
                // dialog, and the plain callback does not fire either.
                if (listener != null) {
                    listener.getPayType(payType, "", order);
                    isConfirm = true;
                    dismissDialog();
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(0);
                    }
                }
                break;
        }
    }

    /**
     * The balance is also pushed to PayTypeView, which is where the confirm check reads it.
     */
    public void setBalance(double balance) {
        this.balance = balance;
        mPayTypeView.setBalance(balance);
    }

    private OnGetPayTypeListener listener;

    @Override
    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void setOnPayTypeListener(OnGetPayTypeListener listener) {
        this.listener = listener;
    }

    public interface OnGetPayTypeListener {
        void getPayType(int pay_type, String balance_pwd, PayOrder order);

        void onDismiss(boolean isConfirm);
    }

    @Override
    public void onClickType(int type) {
        // A method change only rewrites the same amount text; the shown amount does not depend on
        // the chosen type.
        tv_pay_money.setText("¥ " + AtyUtils.get2Point(money));
    }

}
