/*
 * Loads the banks the system offers and saves a member's bank card, either new or edited, for the
 * bank-card screen. The view held between onAttach and onDetach gates every call and receives
 * every callback. getBankCard posts only the base parameters from API.getParams() and passes the
 * parsed BankBean list to setBankCard. The add and edit methods post memberId, bankId, card number
 * and holder name to memberCardSave, then on success call setAddBankCardMessage and
 * dismissLoading.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.BankBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.AddBankCardView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddBankCardPresenter extends BasePresenter {
	/**
	 * Attached view; while it is null every public method here returns without sending a request.
	 */
	AddBankCardView cardView;

	@Override
	public void onAttach(IBaseView view) {
		if (view != null) {
			cardView = (AddBankCardView) view;
		}
	}

	@Override
	public void onDetach() {
		if (cardView != null) {
			cardView = null;
		}
	}
	/**
	 * 获取系统银行卡
	 */
	public void getBankCard() {
		if (cardView == null) {
			return;
		}
		// No loading message is shown for this fetch; the list listener parses the response into
		// BankBean objects and the whole list is passed on.
		ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/sysBankList",API.getParams(), new VolleyDatasListener<BankBean>(cardView,
				BankBean.class) {

			@Override
			public void onDatasResponse(List<BankBean> datas) {
				cardView.setBankCard(datas);
			}

			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		}, new VolleyErrorListener(cardView)), cardView.getRequestTag());

	}
	/**
	 * 添加银行卡 
	 */
	public void getAddBankCard(String id, String num, String name) {
		if(cardView == null){
			return;
		}
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("bankId", id);
		// id is sent as bankId, num as cardNo and name as cardUserName.
		params.put("cardNo", num);
		params.put("cardUserName", name);
		cardView.showLoading("正在添加银行卡.....");
		ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/memberCardSave",params,new VolleySuccessListener(cardView, "添加银行卡", 3){
			@Override
			public void onSuccessResponse(String result) {
				// The view's success handling runs before the loading indicator is dismissed.
				cardView.setAddBankCardMessage();
				cardView.dismissLoading();
			}
		},new VolleyErrorListener(cardView))
		,cardView.getRequestTag());
	}
	/**
	 * 修改银行卡
	 */
	public void getUpdateBankCardMessage(String cardId,String id, String num, String name) {
		if(cardView == null){
			return;
		}
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		// Editing differs from adding only by cardId; both post to memberCardSave and both report
		// through setAddBankCardMessage.
		params.put("cardId", cardId);
		params.put("bankId",id );
		params.put("cardNo", num);
		params.put("cardUserName", name);
		cardView.showLoading("正在修改银行卡.....");
		ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/memberCardSave",params,new VolleySuccessListener(cardView, "修改银行卡", 3) {
			
			@Override
			public void onSuccessResponse(String result) {
				cardView.setAddBankCardMessage();
				cardView.dismissLoading();
			}
		},new VolleyErrorListener(cardView))
		,cardView.getRequestTag());
	}
}
