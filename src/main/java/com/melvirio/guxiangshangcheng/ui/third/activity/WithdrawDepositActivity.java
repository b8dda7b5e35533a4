/*
 * Wallet withdrawal screen. It shows the balance passed in the "money" extra, loads the user's
 * bank cards through the presenter, and submits an amount against the card selected in a
 * ViewPager. initData starts the card request. setBankList then shows either the add-card row or
 * the withdraw layout, and appends one empty entry to the list. Confirm validates the amount, the
 * list and the selected card before calling the presenter. A successful withdrawal posts a
 * MoneyEvent and closes the screen, and a BankCardEvent triggers a reload of the cards.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.BankPageAdapter;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.BankListBean;
import com.melvirio.guxiangshangcheng.event.BankCardEvent;
import com.melvirio.guxiangshangcheng.event.MoneyEvent;
import com.melvirio.guxiangshangcheng.presenter.WithdrawDepositPresenter;
import com.melvirio.guxiangshangcheng.ui.WebViewActivity;
import com.melvirio.guxiangshangcheng.view.WithdrawDepositView;
import com.squareup.otto.Subscribe;

import java.util.List;

import zm.bus.event.BusProvider;

public class WithdrawDepositActivity extends BaseActivity<WithdrawDepositPresenter> implements View.OnClickListener, WithdrawDepositView {
	private ViewPager viewpager;
	private LinearLayout ll_withdraw;
	private RelativeLayout rl_withdraw_addbankcard;
	private TextView tv_withdraw_quanbu;
	private EditText et_withdraw_price;
	/**
	 * The balance text from the intent, shown as-is and copied into the amount field by
	 * tv_withdraw_quanbu.
	 */
	private String money;
	private TextView tv_withdraw_price;
	private TextView tv_withdraw_affirm;
	private TextView tv_withraw_record;
	/**
	 * Stays null until a non-empty card list arrives, and confirm treats null as "no card added".
	 * Once set, it is the same list the pager shows, including the appended empty entry.
	 */
	List<BankListBean> beanList;
	private TextView tv_withdraw_shuoming;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("钱包").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_withdraw_deposit);
	}

	@Override
	public WithdrawDepositPresenter initPresenter() {
		return new WithdrawDepositPresenter();
	}

	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		money = intent.getStringExtra("money");
	}

	@Override
	public void initView() {
		super.initView();
		viewpager = findViewById(R.id.viewpager);
		ll_withdraw = findViewById(R.id.ll_withdraw);
		rl_withdraw_addbankcard = findViewById(R.id.rl_withdraw_addbankcard);
		tv_withdraw_quanbu = findViewById(R.id.tv_withdraw_quanbu);
		et_withdraw_price = findViewById(R.id.et_withdraw_price);
		tv_withdraw_price = findViewById(R.id.tv_withdraw_price);
		tv_withdraw_affirm = findViewById(R.id.tv_withdraw_affirm);
		tv_withraw_record = findViewById(R.id.tv_withraw_record);
		tv_withdraw_shuoming = findViewById(R.id.tv_withdraw_shuoming);
		rl_withdraw_addbankcard.setOnClickListener(this);
		tv_withdraw_quanbu.setOnClickListener(this);
		tv_withdraw_affirm.setOnClickListener(this);
		tv_withraw_record.setOnClickListener(this);
		tv_withdraw_shuoming.setOnClickListener(this);
	}

	@Override
	public void initData() {
		tv_withdraw_price.setText(money);
		// The add-card row is visible until the reply arrives, and setBankList then decides which
		// layout stays.
		rl_withdraw_addbankcard.setVisibility(View.VISIBLE);
		mPresenter.getBankCaln();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_withdraw_addbankcard:
			//添加银行卡
			startActivity(new Intent(mActivity, AddBankCardActivity.class));
			break;
		case R.id.tv_withdraw_quanbu:
			// Fills the field with the whole balance string from the intent.
			et_withdraw_price.setText(money);
			break;
		case R.id.tv_withdraw_shuoming:
			startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 2));
			break;
		case R.id.tv_withraw_record:
			startActivity(new Intent(mActivity, WithdrawListActivity.class));
			break;
		case R.id.tv_withdraw_affirm:
			// Only emptiness is checked here, and the text goes to the presenter unchanged.
			String text = et_withdraw_price.getText().toString();
			if (TextUtils.isEmpty(text)) {
				AtyUtils.showShort(mActivity, "请输入金额", false);
				return;
			}
			// An empty card reply never sets beanList, so this guard covers both "not loaded yet"
			// and "no cards".
			if (beanList == null) {
				AtyUtils.showShort(mActivity, "请先添加银行卡", false);
				return;
			}
			int currentItem = viewpager.getCurrentItem();
			// The index comes from the pager, so it may land on the added empty entry, which has no
			// card id and is refused.
			BankListBean bankListBean = beanList.get(currentItem);
			if (bankListBean.id == null) {
				AtyUtils.showShort(mActivity, "请选择银行卡", false);
				return;
			}
			mPresenter.getWithdrawDeposit(text, bankListBean.id);
			break;
		default:
			break;
		}
	}

	@Override
	public void setWitdeawDeposit() {
		// Listeners on the BusProvider bus are told about the change before this screen closes.
		BusProvider.getInstance().post(new MoneyEvent(1));
		AtyUtils.showShort(mActivity, "结算成功", false);
		finish();
	}

	@Override
	public void setBankList(List<BankListBean> result) {
		// An empty reply leaves the add-card row as the only way forward and hides the withdraw
		// controls.
		if (result.size() == 0) {
			rl_withdraw_addbankcard.setVisibility(View.VISIBLE);
			ll_withdraw.setVisibility(View.GONE);
		} else {
			beanList = result;
			rl_withdraw_addbankcard.setVisibility(View.GONE);
			ll_withdraw.setVisibility(View.VISIBLE);
			// The blank bean becomes the last page, so two cards give three pages, and page index
			// 2 has a null id that confirm rejects. The pager index maps directly onto beanList
			// because both use this same list.
			result.add(new BankListBean());
			BankPageAdapter adapter = new BankPageAdapter(result, this);
			viewpager.setAdapter(adapter);
		}
	}

	/**
	 * Otto calls this when a BankCardEvent is posted, and it requests the card list again so
	 * setBankList rebuilds the pager.
	 */
	@Subscribe
	public void setBankCardEvent(BankCardEvent event) {
		mPresenter.getBankCaln();
	}
}
