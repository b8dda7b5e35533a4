/*
 * Sends the address screen's create and edit requests to the mall's address-save endpoint and
 * reports success back to the attached view. onAttach stores the view and onDetach clears it. Both
 * request methods return early while it is null, so calls made before attach or after detach send
 * nothing. Each method shows a loading message, builds the form map and fires a Volley string
 * request tagged with the view's request tag. On success it calls setAddAddressMessage or
 * setUpdateAddressMessage.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.AddAddressView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddAddressPresenter extends BasePresenter {
	/**
	 * Set by onAttach and cleared by onDetach; every request method and success callback goes
	 * through this field.
	 */
	AddAddressView addAddressView;
	@Override
	public void onAttach(IBaseView view) {
		if(view != null){
			// Passing a view that does not implement AddAddressView throws ClassCastException on
			// this cast.
			addAddressView = (AddAddressView) view;
		}
	}
	@Override
	public void onDetach() {
		if(addAddressView != null){
			addAddressView = null;
		}
	}
	/**
	 * 添加收货地址
	 */
	public void getAddAddess(String name, String num, String province, String city, String region, String address, String status)
	{
		// Precondition: a view must be attached, otherwise the call is a silent no-op and no
		// loading message appears.
		if(addAddressView == null){
			return;
		}
		addAddressView.showLoading("正在添加....");
		// The map comes from API.getParams with memberId set to API.getUserId(); the address
		// fields are added to it.
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("shren", name);
		params.put("shdh", num);
		params.put("shdz", address);
		params.put("province", province);
		params.put("city", city);
		// region is sent under the key country, and status goes out unchanged as defaultFlag.
		params.put("country", region);
		params.put("defaultFlag", status);
		ZmVolley.request(new ZmStringRequest(
				"https://api.mall.example/rest/memberAddrSave", params, 
				new VolleySuccessListener(addAddressView, "添加地址", 3) {
					@Override
					public void onSuccessResponse(String result) {
						// The callback reads the field when the response arrives, not the view
						// that was attached when the request was sent.
						addAddressView.setAddAddressMessage();
					}
					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				},new VolleyErrorListener(addAddressView)),
				addAddressView.getRequestTag());
	}
	/**
	 * 修改收货地址
	 */
	public void getUpDateAddess(String addrId,String name, String num, String province, String city, String region, String address, String status)
	{
		if(addAddressView == null){
			return;
		}
		addAddressView.showLoading("正在修改....");
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("shren", name);
		// addrId is the only parameter this adds over getAddAddess; both post to the same
		// memberAddrSave endpoint.
		params.put("addrId", addrId);
		params.put("shdh", num);
		params.put("shdz", address);
		params.put("province", province);
		params.put("city", city);
		params.put("country", region);
		params.put("defaultFlag", status);
		ZmVolley.request(new ZmStringRequest(
				"https://api.mall.example/rest/memberAddrSave", params, 
				new VolleySuccessListener(addAddressView, "修改地址", 3) {
					@Override
					public void onSuccessResponse(String result) {
						addAddressView.setUpdateAddressMessage();
					}
					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				},new VolleyErrorListener(addAddressView)),
				addAddressView.getRequestTag());
	}
}
