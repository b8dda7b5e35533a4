/*
 * Shows the signed-in member's invite page: the invite code as text and as a QR image, the member
 * level, the nickname and the first- and second-level fan counts, plus links to the invite list, a
 * share dialog and a poster maker. initData starts two independent requests. One fetches the
 * about-us record and replaces imageUrl with its logo for later shares. The other fetches member
 * info and fills the views through setUserInfo. Shares read the payload fields at tap time, so a
 * share made before the logo response uses the default image.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.AboutUsBean;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.dialog.ShareDialog;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInviteActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_erjifensi;//二级粉丝
    private TextView tv_yijifensi;//一级粉丝
    private TextView tv_user_nick;//会员昵称
    private TextView tv_invite_code;//我的邀请码（文字）
    private TextView tv_invite_level;//我的等级
    private ImageView iv_invite_code;//我的邀请码的二维码
    private TextView tv_invite_recommended;//分享推荐

    /**
     * Created lazily on the first share tap and reused for later taps.
     */
    ShareDialog shareDialog;
    private String title = "浞享生活";
    private String text = "浞享生活移动app（简称浞享生活）是示例网络服务公司倾力打造的高品质、低价位的服务型app平台，该平台主要涵盖商品售卖，用户可查看即时物流、评价以及分享喜欢的商品，同时提供客户服务及售后支持，为购物者提供完善且保障的第三方电子交易平台。";
    private String shareUrl = "https://wxggh.example/4-0login.html";
    /**
     * Default share image; getLogo overwrites it with the logo URL once its response arrives.
     */
    private String imageUrl = "https://admin.example/userfiles/upload/images/2020/2/1584756631688.png";
    private TextView tv_invite_posters;//制作邀请海报
    private LinearLayout ll_invite_my;//我的邀请

    private LinearLayout ll_invite_results;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的邀请")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_invite);

    }

    @Override
    public void initView() {
        super.initView();
        // These lookups fill the fields that setUserInfo and onClick write to, so they must be
        // done before any response is applied.
        tv_invite_code = findViewById(R.id.tv_invite_code);
        tv_invite_level = findViewById(R.id.tv_invite_level);
        iv_invite_code = findViewById(R.id.iv_invite_code);
        tv_invite_recommended = findViewById(R.id.tv_invite_recommended);
        tv_invite_posters = findViewById(R.id.tv_invite_posters);
        ll_invite_my = findViewById(R.id.ll_invite_my);
        ll_invite_results = findViewById(R.id.ll_invite_results);
        tv_yijifensi = findViewById(R.id.tv_yijifensi);
        tv_erjifensi = findViewById(R.id.tv_erjifensi);
        tv_user_nick = findViewById(R.id.tv_user_nick);

        // The activity is the listener for every view here, and onClick tells them apart by view
        // id.
        ll_invite_my.setOnClickListener(this);
        tv_invite_recommended.setOnClickListener(this);
        tv_invite_posters.setOnClickListener(this);
        ll_invite_results.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Neither request waits for the other, so their responses can arrive in either order.
        getLogo();
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invite_my://我的邀请
                startActivity(new Intent(mActivity, MyInviteActivity.class));
                break;
            case R.id.tv_invite_recommended://分享推荐
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(mActivity);
                }
                // Passes the current field values with an empty string and null as the last two
                // arguments, so imageUrl is the logo only if getLogo has already answered.
                shareDialog.showShare(title, text, imageUrl, shareUrl, "", null);
                break;
            case R.id.tv_invite_posters://制作邀请海报
                startActivity(new Intent(mActivity, MakePictureActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the current user id as "id". The listener parses the reply into a list of UserInfo and
     * hands it to onDatasResponse, and errors go to a VolleyErrorListener bound to the same view.
     * The request is queued under the activity's request tag.
     */
    public void getUserInfo() {
        IBaseView iBaseView = mActivity;
        Map<String, String> params = API.getParams("id", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://admin.example/rest/memberInfo", params, new VolleyDatasListener<UserInfo>(iBaseView, UserInfo.class) {
            @Override
            public void onDatasResponse(List<UserInfo> datas) {
                // Only the first record is applied, and any further records are ignored.
                setUserInfo(datas.get(0));
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        }, new VolleyErrorListener(iBaseView));
        ZmVolley.request(request, iBaseView.getRequestTag());
    }

    /**
     * Copies the member record into the views. Missing fan counts show "0" and a missing nickname
     * shows blank. For example, a null memberLevelOne with memberLevelTwo "3" displays 0 and 3.
     */
    public void setUserInfo(UserInfo userInfo) {

        tv_invite_code.setText(userInfo.inviteCode);

        // An empty level leaves the level view's current text unchanged instead of blanking it.
        if (!TextUtils.isEmpty(userInfo.levelName)) {
            tv_invite_level.setText(userInfo.levelName);
        }
        // Loads the QR image from its URL into the image view.
        ImageUtil.setImagePhone(userInfo.inviteCodeImg, iv_invite_code);

        if (!TextUtils.isEmpty(userInfo.memberLevelOne)) {
            tv_yijifensi.setText(userInfo.memberLevelOne);
        } else {
            tv_yijifensi.setText("0");
        }
        if (!TextUtils.isEmpty(userInfo.memberLevelTwo)) {
            tv_erjifensi.setText(userInfo.memberLevelTwo);
        } else {
            tv_erjifensi.setText("0");
        }
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            tv_user_nick.setText(userInfo.nickName);
        } else {
            tv_user_nick.setText("");
        }
    }

    /**
     * Requests the about-us data with the default parameters and keeps the first record's logoUrl
     * as the share image. Unlike getUserInfo, it is queued without a request tag.
     */
    private void getLogo(){
        IBaseView iBaseView = mActivity;
        ZmStringRequest request = new ZmStringRequest("https://admin.example/rest/aboutUs",
                API.getParams(), new VolleyDatasListener<AboutUsBean>(iBaseView, AboutUsBean.class) {
            @Override
            public void onDatasResponse(List<AboutUsBean> datas) {
                // Hides the loading indicator through the listener's view before the share image
                // is stored.
                mView.dismissLoading();
                imageUrl = datas.get(0).logoUrl;
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

            }
        }, new VolleyErrorListener(iBaseView));
        ZmVolley.request(request);
    }

}
