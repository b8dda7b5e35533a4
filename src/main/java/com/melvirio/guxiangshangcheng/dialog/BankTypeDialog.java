/*
 * Bottom dialog with one wheel listing the bank names of a BankBean list supplied by the caller.
 * showBankDialog stores the list, fills the wheel from the first bank, sets the title and shows
 * the dialog; scrolling keeps position1 in step with the wheel. Confirm passes the BankBean at
 * that position to BankTypeClickList, and cancel just closes.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡类型
 */
public class BankTypeDialog extends BaseDialog implements OnWheelChangedListener {

	private TextView tv_dialog_cancel,tv_dialog_affirm,tv_dialog_title;
	private WheelView dialog_wheel1;
	private BankTypeClickList bankTypeClickList;
	private int position1 = 0;
	public String endTime;
	/**
	 * The list last given to showBankDialog; its order must match the wheel items, because confirm
	 * looks the bank up by wheel index.
	 */
	private List<BankBean> list;

	public BankTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bank_type,null);
		tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_affirm = view.findViewById(R.id.tv_dialog_affirm);
		dialog_wheel1 = view.findViewById(R.id.dialog_wheel1);
		tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
		dialog_wheel1.addChangingListener(this);
		tv_dialog_affirm.setOnClickListener(this);
		tv_dialog_cancel.setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_dialog_cancel:
				dismissDialog();

				break;
			case R.id.tv_dialog_affirm:
				// Without a listener, confirm does nothing and the dialog stays open; only cancel
				// closes it then.
				if (bankTypeClickList != null){
					// For banks [A, B, C] with the wheel scrolled to the third item, position1 is
					// 2 and bean C is returned.
					bankTypeClickList.OnBankType(list.get(position1));
					dismissDialog();
				}

				break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
			case R.id.dialog_wheel1:
				position1 = newValue;

				break;
		}
	}

	public void showBankDialog(String title, List<BankBean> list){
		this.list = list;
		initBankAdapter(list);
		tv_dialog_title.setText(title);
		showDialog();

	}

	private void initBankAdapter(List<BankBean> banks) {
		List<String> list = new ArrayList<String>();
		if (banks != null && banks.size() > 0) {
			for (int i = 0; i < banks.size(); i++) {
				list.add(banks.get(i).bankName);
			}
		}
		String[] items = list.toArray(new String[list.size()]);
		initAdapter(1, items, dialog_wheel1);
	}

	/**
	 * Only level 1 is handled; it resets position1 so a new list always starts at its first entry,
	 * matching setCurrentItem(0) below.
	 */
	private void initAdapter(int level, String[] items, WheelView mWheelView) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[]{});
		switch (level) {
			case 1:
				position1 = 0;

				break;
		}
		if (items != null && items.length > 0) {
			// A null or empty items array keeps the empty adapter, so the wheel is cleared.
			adapter = new ArrayWheelAdapter<String>(context, items);
		}
		mWheelView.setAdapter(adapter);
		mWheelView.setCurrentItem(0);
	}

	public void setBankTypeClickList(BankTypeClickList bankTypeClickList) {
		this.bankTypeClickList = bankTypeClickList;
	}

	public interface BankTypeClickList{
		void OnBankType(BankBean name);
	}
}
