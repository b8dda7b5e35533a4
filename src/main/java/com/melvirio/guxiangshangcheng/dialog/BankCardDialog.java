/*
 * Centered dialog offering two actions on a bank card, update and delete. Each button calls the
 * matching OnClickBankCard method when a listener is set and closes the dialog either way.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;

import com.melvirio.guxiangshangcheng.R;

public class BankCardDialog extends BaseDialog {

	private OnClickBankCard onClickBankCard;

	public BankCardDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bank_card, null);
		// Both text views stay local because they are only needed to attach this dialog as their
		// click listener.
		TextView tv_bank_update = view.findViewById(R.id.tv_bank_update);
		TextView tv_bank_delete = view.findViewById(R.id.tv_bank_delete);
		tv_bank_update.setOnClickListener(this);
		tv_bank_delete.setOnClickListener(this);

		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bank_update:
			if (onClickBankCard != null){
				onClickBankCard.OnUpdateClick();
			}
			// Dismissal comes after the callback, so the listener runs while the dialog is still
			// showing.
			dismissDialog();


			break;
		case R.id.tv_bank_delete:
			if (onClickBankCard != null){
				onClickBankCard.OnDeleteClick();
			}
			dismissDialog();

			break;
		}
	}

	public void setOnClickBankCard(OnClickBankCard onClickBankCard) {
		this.onClickBankCard = onClickBankCard;
	}

	public interface OnClickBankCard{
		void OnUpdateClick();
		void OnDeleteClick();
	}

}
