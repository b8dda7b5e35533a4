/*
 * Handles password reset, phone registration, and binding a third-party account to a phone. Each
 * step that succeeds is chained into a login that delivers the resulting UserInfo to the attached
 * RegisterView through setRegister. Reset and registration follow up with setLogin using the same
 * phone and password, while the binding flow follows up with getLogin using the openId. Each
 * method returns early when no view is attached, and parameters read inside the anonymous
 * listeners are declared final so those listeners can capture them.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.RegisterView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegisterPresenter extends BasePresenter {

	RegisterView registerView;

	@Override
	public void onAttach(IBaseView iView) {
		if (iView != null) {
			registerView = (RegisterView) iView;
		}

	}

	@Override
	public void onDetach() {
		if (registerView != null) {
			registerView = null;
		}
	}

	
	/**
	 * 忘记密码
	 * @param phone
	 * @param password
	 * @param code
	 */
	public void setForgetPasword(final String phone, final String password,String code) {
		if (registerView == null) {
			return;
		}
		registerView.showLoading("正在修改....");
		Map<String, String> map = API.getParams("phone", phone);
		map.put("passWord", password);
		map.put("code", code);
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/initPassWord",
				map, new VolleySuccessListener(registerView, "忘记密码", 3) {

					@Override
					public void onSuccessResponse(String result) {
						// After a successful reset, logs in at once with the new password;
						// setLogin shows its own loading message and sends loginType 1.
						RegisterPresenter.this.setLogin(phone, password);
					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(registerView));
		ZmVolley.request(request, registerView.getRequestTag());

	}

	/**
	 * 注册/手机登陆
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 * @param inviteCode
	 */
	public void setRegisterUser(final String phone, String code,
			final String password, String inviteCode) {
		if (registerView == null) {
			return;
		}
		registerView.showLoading("正在注册....");
		Map<String, String> map = API.getParams("phone", phone);
		map.put("inviteCode", inviteCode);
		map.put("code", code);
		map.put("passWord", password);
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/memberRegister",
				map, new VolleySuccessListener(registerView, "注册", 3) {

					@Override
					public void onSuccessResponse(String result) {
						// A successful registration is followed straight away by a password login
						// with the same phone and password, so the view ends up with a logged-in
						// user rather than only a success notice.
						RegisterPresenter.this.setLogin(phone, password);
					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(registerView));
		ZmVolley.request(request, registerView.getRequestTag());

	}

	/**
	 * 微信登陆注册绑定手机号
	 * 
	 * @param phone
	 * @param code
	 * @param inviteCode
	 * @param password
	 * @param openId
	 * @param nickName
	 * @param headImg
	 */
	public void getThreeLoginRegister(final String phone, String code,
			String inviteCode, String password, final String openId,
			String nickName, String headImg) {
		if (registerView == null) {
			return;
		}
		registerView.showLoading("正在绑定....");
		Map<String, String> map = API.getParams("phone", phone);
		map.put("code", code);
		map.put("inviteCode", inviteCode);
		map.put("passWord", password);
		map.put("openId", openId);
		// loginType is fixed to 1, the same value getLogin sends for the later lookup by openId.
		map.put("loginType", "1");
		map.put("nickName", nickName);
		map.put("headImg", headImg);
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/threeLoginRegister",
				map, new VolleySuccessListener(registerView, "绑定手机号", 3) {

					@Override
					public void onSuccessResponse(String result) {
						// Once the phone is bound, the user is fetched by openId rather than by
						// phone and password.
						RegisterPresenter.this.getLogin(openId);
					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(registerView));
		ZmVolley.request(request, registerView.getRequestTag());

	}

	/**
	 * 获取登录用户信息
	 * 
	 * @param openId
	 */
	private void getLogin(String openId) {
		// Logs in with only the openId. Being private, it is reached only from
		// getThreeLoginRegister after binding succeeds. It shows no loading message of its own,
		// and a failure shows a fixed message saying login failed and to try again later.
		if (registerView == null) {
			return;
		}
		Map<String, String> map = API.getParams("loginType", "1");
		map.put("openId", openId);
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/threeLogin", map,
				new VolleyDatasListener<UserInfo>(registerView,
						UserInfo.class) {

					@Override
					public void onDatasResponse(List<UserInfo> datas) {
						// The first UserInfo goes to setRegister, the same callback setLogin uses,
						// so the view handles both login paths alike.
						registerView.setRegister(datas.get(0));
					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(registerView, "登录",
						"登录失败，请稍后再试！"));
		ZmVolley.request(request, registerView.getRequestTag());

	}

	/**
	 * 手机登陆
	 */
	public void setLogin(String phone, String passWord) {
		if (registerView == null) {
			return;
		}
		registerView.showLoading("正在登陆....");
		Map<String, String> map = API.getParams("phone", phone);
		map.put("passWord", passWord);
		// Always a password login with loginType 1; this method never sends a verification code.
		map.put("loginType", "1");
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/memberLogin",
				map, new VolleyDatasListener<UserInfo>(registerView, "用户登录",
						3, UserInfo.class) {

					@Override
					public void onDatasResponse(List<UserInfo> datas) {
						registerView.setRegister(datas.get(0));

					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(registerView));
		ZmVolley.request(request, registerView.getRequestTag());

	}

}
