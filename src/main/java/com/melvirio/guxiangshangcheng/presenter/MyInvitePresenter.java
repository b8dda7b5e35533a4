/*
 * Fetches the current member's own information, keyed by API.getUserId(), and passes the first
 * parsed UserInfo to the attached MyInviteView. The view field is public and is set from onAttach
 * until onDetach; getInviteEarning returns early while it is null.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.MyInviteView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MyInvitePresenter extends BasePresenter {

	public MyInviteView inviteView;

	@Override
	public void onAttach(IBaseView iView) {
		if (iView != null) {
			// Any non-null view is cast directly, so attaching a view of another type throws
			// ClassCastException.
			inviteView = (MyInviteView) iView;
		}
	}

	@Override
	public void onDetach() {
		if (inviteView != null) {
			inviteView = null;
		}

	}

	/**
	 * 获取邀请信息
	 */
	public void getInviteEarning() {
		if (inviteView == null) {
			return;
		}
		// The current user's id is sent under the key id, so the response describes that member.
		Map<String, String> map = API.getParams("id", API.getUserId());
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/memberInfo",
				map, new VolleyDatasListener<UserInfo>(inviteView,
						UserInfo.class) {

					@Override
					public void onDatasResponse(List<UserInfo> datas) {
						inviteView.setUserInfo(datas.get(0));
					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(inviteView));
		ZmVolley.request(request, inviteView.getRequestTag());
	}

}
