/*
 * Reads and updates the current member's profile for a UserInfoView. getUserInfo fetches the
 * member record without showing a loading message and hands the first item to setUserInfo.
 * getUpdateUserInfo shows a loading message and sends the edited fields, together with an avatar
 * file, as one upload request. Both methods return at once when no view is attached, but only the
 * update request is given the view's request tag.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.UserInfoView;

import java.io.File;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.http.volley.request.ZmUploadRequest;

public class UserInfoPresenter extends BasePresenter {

    UserInfoView userInfoView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            this.userInfoView = (UserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        if (userInfoView != null) {
            userInfoView = null;
        }
    }

    public void getUserInfo() {
        if (userInfoView == null) return;
        // Uses the same "id" key as the other member-record requests here, and this request is
        // submitted without a tag.
        Map<String, String> params = API.getParams("id", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/memberInfo", params,
                new VolleyDatasListener<UserInfo>(userInfoView, UserInfo.class) {

                    @Override
                    public void onDatasResponse(List<UserInfo> data) {
                        // Only the first parsed record reaches the view.
                        userInfoView.setUserInfo(data.get(0));
                    }
                }, new VolleyErrorListener(userInfoView));
        ZmVolley.request(request);
    }

    public void getUpdateUserInfo(String nickName, String province, String city,
                                  String area, String sign, File file) {
        if (userInfoView == null) return;
        userInfoView.showLoading("正在修改用户信息..... ");
        Map<String, String> params = API.getParams("id", API.getUserId());
        params.put("nickName", nickName);
        params.put("province", province);
        params.put("city", city);
        // The area argument is sent under the key "country".
        params.put("country", area);
        params.put("memberSign", sign);
        // ZmUploadRequest takes the error listener before the success listener, the reverse of
        // ZmStringRequest. Its remaining arguments are the form field name for the file, the file
        // itself and the text parameters.
        ZmUploadRequest request = new ZmUploadRequest("https://api.shop.example/rest/updateMemberInfo",
                new VolleyErrorListener(userInfoView), new VolleySuccessListener(userInfoView, "修改个人信息", 3) {

            @Override
            public void onSuccessResponse(String response) {
                // No response data reaches the view; it is only told that the update succeeded.
                userInfoView.setUpdateUserInfoMessage();
            }
        }, "headImg", file, params);
        ZmVolley.request(request, userInfoView.getRequestTag());
    }
}
