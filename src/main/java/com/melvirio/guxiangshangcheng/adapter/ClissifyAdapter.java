/*
 * Shows each category entry's name and image in an item_clissify_first row, and picks what a tap
 * does from the row's adapter position. Row 0 opens a web view with the entry's url. Row 1 opens
 * the invite screen, or the login screen if the user is logged out. Row 2 opens the entry's url in
 * a browser with a stored token. Other rows open the recommendation screen. When row 2 has no
 * stored token, the adapter starts a ShareSDK login with itself as listener. The callbacks then
 * request a token from the server and open the url that the click saved in the url field, so that
 * field must be set before the login starts.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.ClassListBean;
import com.melvirio.guxiangshangcheng.bean.KuaJingTokenBean;
import com.melvirio.guxiangshangcheng.event.LoginEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.share.ShareSdkUtils;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.WebViewActivity;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserInviteActivity;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ClissifyAdapter extends BaseQuickAdapter<ClassListBean, BaseViewHolder> implements PlatformActionListener {

    /**
     * Token from the most recent server reply; it is written and used only inside
     * getKuaJingToken's success handler.
     */
    private String newToken = "";
    /**
     * Url saved by the row-2 click and read later by the asynchronous token reply, because toLogin
     * does not pass its argument on.
     */
    private String url = "";

    /**
     * layoutResId is ignored; every row uses item_clissify_first.
     */
    public ClissifyAdapter(int layoutResId, @Nullable List<ClassListBean> data) {
        super(R.layout.item_clissify_first, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassListBean item) {
        helper.setText(R.id.tv_clissify_title, item.name);
        ImageUtil.setImagePhone(item.image, helper.getView(R.id.iv_clissify_first));
        helper.getView(R.id.ll_clissify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so the branch follows the row's
                // current place in the list.
                int adapterPosition = helper.getAdapterPosition();
                if (adapterPosition == 0) {
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                            .putExtra("type", 3)
                            .putExtra("id", item.url));
                } else if (adapterPosition == 1) {
                    if (API.isLogin()) {
                        mContext.startActivity(new Intent(mContext, UserInviteActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (adapterPosition == 2) {
                    if (API.isLogin()) {
                        // SpUtils returns the empty default when no "login_token" is stored, which
                        // sends the tap down the third-party login path.
                        String kuajing = (String) SpUtils.getData(mContext, "login_token", "");
                        if (!TextUtils.isEmpty(kuajing)) {
                            // The token is appended as a query parameter, so a url u with token t
                            // opens as u?token=t.
                            AtyUtils.openBrowser((Activity) mContext, item.url + "?token=" + kuajing);
                            AtyUtils.i("测试", "是" + item.url + item.url);
                        } else {
                            // Saved before login starts, because the token reply arrives later and
                            // builds the browser url from this field.
                            url = item.url;
                            toLogin(url);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (adapterPosition == mData.size() - 1) {
                    mContext.startActivity(new Intent(mContext, RecommendActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, RecommendActivity.class)
                            .putExtra("id", item.id));
                }

            }

        });
    }


    /**
     * Starts third-party login through ShareSdkUtils with this adapter as the
     * PlatformActionListener, so the result comes back in onComplete, onError or onCancel.
     */
    private void toLogin(String url) {
        ShareSdkUtils.thirdLogin(3, this);

    }

    /**
     * Only user-info results continue; the follow-up is posted to the UI thread before the token
     * request and browser launch.
     */
    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        if (action == Platform.ACTION_USER_INFOR) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toThirdLogin(platform);
                }
            });
        }
    }

    /**
     * An error still counts as success when the platform's local store already holds a non-empty
     * user id; otherwise an authorization-failed toast is shown.
     */
    @Override
    public void onError(final Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (platform != null && platform.getDb() != null && !TextUtils.isEmpty(platform
                            .getDb().getUserId())) {
                        toThirdLogin(platform);
                    } else {
                        AtyUtils.showShort(mContext, "授权失败", false);
                    }
                }
            });
        }
    }

    /**
     * Cancelling user-info authorization shows a toast and leaves url unused.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AtyUtils.showShort(mContext, "取消授权", false);
                }
            });
        }
    }

    /**
     * Uses the platform's stored user id as the openId; only a WeChat platform goes on to request
     * a token, and any other platform ends here silently.
     */
    private void toThirdLogin(final Platform platform) {
        if (platform != null) {
            String openid = platform.getDb().getUserId();
            AtyUtils.i("第三方登录", openid);
            if (TextUtils.equals(Wechat.NAME, platform.getName())) {
                getKuaJingToken(openid);
            }
        }
    }

    /**
     * 获取token后打开链接
     */

    private void getKuaJingToken(String openid) {
        // mContext must be an Activity that implements IBaseView; the same cast reference supplies
        // the listeners and the request tag.
        IBaseView iBaseView = (IBaseView) mContext;
        // The request carries the current user id as "id" plus the WeChat openId.
        Map<String, String> params = API.getParams("id", API.getUserId());
        params.put("openId", openid);
        ZmVolley.request(new ZmStringRequest("https://admin.mall.example/rest/getKuaJingToken", params, new
                VolleyDatasListener<KuaJingTokenBean>(iBaseView, KuaJingTokenBean.class) {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
            }

            @Override
            public void onDatasResponse(List<KuaJingTokenBean> datas) {
                // A null or empty reply does nothing, so no browser opens and no event is posted.
                if (datas != null && datas.size() > 0) {
                    newToken = datas.get(0).token;
                    // Only the first bean's token is used; it is not written back to
                    // SharedPreferences here.
                    AtyUtils.openBrowser((Activity) ClissifyAdapter.this.mContext, url + "?token=" + newToken);
                    AtyUtils.i("测试", "是" + url);
                    // Posts LoginEvent(1) on the bus after the browser is launched.
                    BusProvider.getInstance().post(new LoginEvent(1));
                }
            }
        }, new VolleyErrorListener(iBaseView, "获取token", "获取token失败，请稍后再试！")), iBaseView
                .getRequestTag());
    }
}
