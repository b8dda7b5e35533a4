/*
 * Handles the withdrawal screen: it submits a withdrawal of a given amount to a chosen bank card
 * and loads the member's saved cards. Both requests carry the member id from API.getUserId(). Each
 * is queued under the attached view's request tag, with errors routed to a VolleyErrorListener on
 * that view. Results go back through WithdrawDepositView: setBankList receives the card list and
 * setWitdeawDeposit is called after a successful withdrawal.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.BankListBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.WithdrawDepositView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WithdrawDepositPresenter extends BasePresenter {

	/**
	 * Null until onAttach and again after onDetach; both request methods return early while it is
	 * null.
	 */
	WithdrawDepositView depositView;

	@Override
	public void onAttach(IBaseView view) {
		// Casts without a type check, so any non-null view passed here must implement
		// WithdrawDepositView or a ClassCastException is thrown.
		if (view != null) {
			this.depositView = (WithdrawDepositView) view;
		}

	}

	@Override
	public void onDetach() {
		if (depositView != null) {
			depositView = null;
		}

	}

	/**
	 * 提现
	 * 
	 * @param money
	 * @param cardId
	 */
	public void getWithdrawDeposit(String money, String cardId) {
		if (depositView == null) {
			return;
		}
		depositView.showLoading("正在结算....");
		Map<String, String> mapParams = API.getParams("memberId",
				API.getUserId());
		// money and cardId are added exactly as given, next to the memberId entry, with no
		// validation in this method.
		mapParams.put("money", money);
		mapParams.put("cardId", cardId);
		ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/memberTxSave",
				mapParams, new VolleySuccessListener(depositView, "提现", 3) {

					@Override
					public void onSuccessResponse(String response) {
						// 提现成功
						depositView.setWitdeawDeposit();
						// Closes the loading message shown before the request, after the view has
						// been told the withdrawal succeeded.
						depositView.dismissLoading();

					}
				}, new VolleyErrorListener(depositView));
		ZmVolley.request(request, depositView.getRequestTag());

	}

	/**
	 * Unlike getWithdrawDeposit, this shows no loading dialog before the request. An empty card
	 * list arrives as an empty datas list rather than an error.
	 */
	public void getBankCaln() {
		if (depositView == null) {
			return;
		}
		Map<String, String> mapParams = API.getParams("memberId",
				API.getUserId());
		ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/memberCardsList", mapParams,
				new VolleyDatasListener<BankListBean>(depositView, "银行卡列表",
						BankListBean.class) {

					@Override
					public void onDatasResponse(List<BankListBean> datas) {
						// The whole list goes to the view; no element is read here, so this
						// callback does not depend on the list's size.
						depositView.setBankList(datas);

					}

					@Override
					public void onResponse(String response) {
						super.onResponse(response);

					}

				}, new VolleyErrorListener(depositView));
		ZmVolley.request(request, depositView.getRequestTag());
	}

}
