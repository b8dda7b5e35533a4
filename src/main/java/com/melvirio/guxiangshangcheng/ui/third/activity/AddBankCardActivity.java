/*
 * Form for adding or editing a bank card. Edit mode is chosen when a card bean arrives in the
 * intent. initData asks the presenter for the list of banks, and setBankCard keeps it for the
 * picker dialog. Picking a bank sets the bank id and its label. On confirm the bank, card number
 * and holder name are checked, then the presenter adds or updates the card. The success callback
 * posts a card event and finishes.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.BankBean;
import com.melvirio.guxiangshangcheng.bean.BankListBean;
import com.melvirio.guxiangshangcheng.dialog.BankTypeDialog;
import com.melvirio.guxiangshangcheng.event.BankCardEvent;
import com.melvirio.guxiangshangcheng.presenter.AddBankCardPresenter;
import com.melvirio.guxiangshangcheng.view.AddBankCardView;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 添加银行卡
 * 
 */
public class AddBankCardActivity extends BaseActivity<AddBankCardPresenter>
		implements View.OnClickListener, AddBankCardView,
		BankTypeDialog.BankTypeClickList {
	private TextView tv_bank_select, tv_bank_affirm;
	private EditText et_bank_number, et_bank_name;
	/**
	 * bankId is set either from the edited card or by a dialog pick. cardId is set only in edit
	 * mode.
	 */
	public String bankId, cardId;
	private BankListBean bank;
	
	/**
	 * Bank last picked in the dialog; its id is what the add path sends.
	 */
	BankBean bean;
	List<BankBean> beanList;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(bank == null ? "添加银行卡" : "修改银行卡").create();
	}
	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		bank = (BankListBean) intent.getSerializableExtra("bank");
	}
	@Override
	public AddBankCardPresenter initPresenter() {
		return new AddBankCardPresenter();
	}
	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_bank_card);
	}
	@Override
	public void initView() {
		super.initView();
		tv_bank_select = findViewById(R.id.tv_bank_select);
		et_bank_number = findViewById(R.id.et_bank_number);
		et_bank_name = findViewById(R.id.et_bank_name);
		tv_bank_affirm = findViewById(R.id.tv_bank_affirm);
		tv_bank_select.setOnClickListener(this);
		tv_bank_affirm.setOnClickListener(this);
		// Pre-fills from the card being edited. Because bankId is then already non-empty, confirm
		// passes the bank check without opening the picker.
		if (bank != null) {
			tv_bank_select.setText(bank.bankName);
			et_bank_number.setText(bank.cardNo);
			et_bank_name.setText(bank.cardUserName);
			cardId = bank.id;
			bankId = bank.bankId;
		}
	}

	BankTypeDialog typeDialog;

	@Override
	public void initData() {
		mPresenter.getBankCard();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bank_select:
			// The dialog is built on the first tap and reused after that.
			if (typeDialog == null) {
				typeDialog = new BankTypeDialog(mActivity);
				typeDialog.setBankTypeClickList(this);
			}
			// Nothing opens until setBankCard has stored a non-empty bank list.
			if (beanList != null && beanList.size() > 0) {
				typeDialog.showBankDialog("请选择银行卡所属公司", beanList);
			}
			break;
		case R.id.tv_bank_affirm:
			String bankNumber = et_bank_number.getText().toString();
			String bankUsername = et_bank_name.getText().toString();
			// Checks bankId rather than the label text, because only the id is sent to the
			// presenter.
			if (TextUtils.isEmpty(bankId)) {
				AtyUtils.showShort(mActivity, "请选择银行卡归属公司", false);
				return;
			}
			if (TextUtils.isEmpty(bankNumber)) {
				AtyUtils.showShort(mActivity, "请输入银行卡号", false);
				return;
			}
			if (TextUtils.isEmpty(bankUsername)) {
				AtyUtils.showShort(mActivity, "请输入持卡人姓名", false);
				return;
			}
			if (bank == null) {
				// Add mode sends bean.id. With no edited card, bankId can only have been set by
				// OnBankType, which assigns bean at the same time.
				mPresenter.getAddBankCard(bean.id, bankNumber, bankUsername);
			} else {
				mPresenter.getUpdateBankCardMessage(cardId, bankId, bankNumber,
						bankUsername);
			}
			break;
		}
	}

	@Override
	public void setAddBankCardMessage() {
		BusProvider.getInstance().post(new BankCardEvent(1));
		finish();
	}
	@Override
	public void setBankCard(List<BankBean> body) {
		// An empty response keeps any earlier list, so the picker stays closed if none was stored.
		if (body.size() > 0) {
			this.beanList = body;
		}
	}

	@Override
	public void OnBankType(BankBean bankBean) {
		// A null selection is ignored, leaving the previous bank and label in place.
		if (bankBean != null) {
			this.bean = bankBean;
			bankId = bean.id;
			tv_bank_select.setText(bean.bankName);
		}
	}
}
