/*
 * Sends a phone login in which the second credential is either a password or a verification code,
 * and passes the first returned UserInfo to the attached LoginView. The view is held between
 * onAttach and onDetach, and setLogin returns early without one.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.LoginView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginPresenter extends BasePresenter {

	LoginView loginView;

	@Override
	public void onAttach(IBaseView iView) {
		if (iView != null) {
			loginView = (LoginView) iView;
		}

	}

	@Override
	public void onDetach() {
		if (loginView != null) {
			loginView = null;
		}

	}

	/**
	 * 登录,loginType 1:手机密码,2:手机验证码
	 */
	public void setLogin(String phone, String password, final int loginType) {
		if (loginView == null) {
			return;
		}
		Map<String, String>map=API.getParams("phone", phone);
		// loginType decides the parameter name for the second argument: 1 sends it as passWord and
		// 2 sends it as code. Any other value sends neither credential but still sends loginType.
		// For example, setLogin(phone, "123456", 2) posts phone, code=123456 and loginType=2.
		if (loginType==1) {
			map.put("passWord", password);
		}else if (loginType==2) {
			map.put("code", password);
		}
		// Appending an empty string turns the int into its decimal text, because the parameter map
		// holds only strings.
		map.put("loginType", loginType+"");
		AtyUtils.i("测试登陆", "是"+loginType);
		loginView.showLoading("正在登陆....");
		ZmStringRequest request=new ZmStringRequest("https://admin.mall.example/rest/memberLogin", map, new VolleyDatasListener<UserInfo>(loginView, "用户登录", 3,UserInfo.class) {
			
			@Override
			public void onDatasResponse(List<UserInfo> datas) {
				loginView.setUserInfo(datas.get(0));
				
			}
			
			@Override
			public void onResponse(String result) {
				super.onResponse(result);
				// Logs the raw response after the superclass has handled it.
				AtyUtils.i("测试登陆", "是"+result);
			}
		}, new VolleyErrorListener(loginView));
		ZmVolley.request(request, loginView.getRequestTag());

	}

}
