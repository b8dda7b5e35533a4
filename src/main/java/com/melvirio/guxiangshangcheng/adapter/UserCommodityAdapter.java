/*
 * Shows goods cards from CommodityBean items and handles two taps per card: one on the card and
 * one on the add-to-cart icon. For items with an sfUrl, a tap opens that address in the browser
 * with the stored login token appended. Without a token, the adapter starts a ShareSdk third-party
 * login and acts as its own PlatformActionListener; the url field carries the tapped address
 * across that asynchronous flow. After a WeChat login, getKuaJingToken fetches a token, opens the
 * saved address with it and posts LoginEvent. Items without sfUrl open the in-app detail page, or
 * for the icon a spec dialog that ends in an add-to-cart request.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.CommodityBean;
import com.melvirio.guxiangshangcheng.bean.KuaJingTokenBean;
import com.melvirio.guxiangshangcheng.dialog.GoodsSpecDialog;
import com.melvirio.guxiangshangcheng.event.GoodsCartEvent;
import com.melvirio.guxiangshangcheng.event.LoginEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.share.ShareSdkUtils;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendDrtailsActivity;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.melvirio.guxiangshangcheng.utils.StringToIntUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserCommodityAdapter extends BaseQuickAdapter<CommodityBean, BaseViewHolder> implements
        PlatformActionListener{
    /**
     * Token returned by getKuaJingToken. It is written only there and then appended to url.
     */
    private String newToken ="";
    /**
     * Address of the most recently tapped sfUrl item whose login is pending. It must be set before
     * toLogin because the login callbacks read it later, and a second tap before they fire
     * replaces it.
     */
    private String url ="";

    public UserCommodityAdapter(@LayoutRes int layoutResId, @Nullable List<CommodityBean> data) {
        super(R.layout.item_first_commodity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommodityBean item) {
        ImageUtil.setImagePhone(item.goodsMainImg, helper.getView(R.id.iv_goods_img));
        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_first_xianjia, "¥" + StringToIntUtil.setInt(item.goodsPriceVip));
        TextView tv_shui_fei = helper.getView(R.id.tv_shui_fei);
        helper.setText(R.id.tv_goods_type, item.specValues); //规格颜色，型号
        // The tax-fee line appears only when sfFee is non-empty. Otherwise it is hidden
        // explicitly, so a recycled row does not keep a previous item's fee.
        if (!TextUtils.isEmpty(item.sfFee)){
            tv_shui_fei.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_shui_fei, "税费" + "¥" + StringToIntUtil.setInt(item.sfFee));
        }else {
            tv_shui_fei.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_first_outofprint, "已售" + item.goodsSaleNum);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With sfUrl set and a saved login_token, the browser opens sfUrl with ?token=
                // appended; for example, sfUrl P and token T give P?token=T. With no token the
                // login flow starts instead. Without sfUrl, the detail page opens with goodsId as
                // "id". mContext must be an Activity for the cast to succeed.
                if (!TextUtils.isEmpty(item.sfUrl)){
                    String token = (String) SpUtils.getData(mContext, "login_token", "");
                    if (!TextUtils.isEmpty(token)){
                        AtyUtils.openBrowser((Activity) mContext, item.sfUrl+"?token="+token);
                    }else {
                        url = item.sfUrl;
                        toLogin(url);
                    }
                }else {
                    mContext.startActivity(new Intent(mContext, RecommendDrtailsActivity.class)
                        .putExtra("id",item.goodsId));
                }
            }
        });
        // The cart icon repeats the row's sfUrl handling. Only the no-sfUrl branch differs: it
        // opens the spec dialog keyed by item.id rather than goodsId.
        helper.getView(R.id.iv_first_addshopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.sfUrl)){
                    String token = (String) SpUtils.getData(mContext, "login_token", "");
                    if (!TextUtils.isEmpty(token)){
                        AtyUtils.openBrowser((Activity) mContext, item.sfUrl+"?token="+token);
                    }else {
                        url = item.sfUrl;
                        toLogin(url);
                    }
                }else {
                    GoodsSpecDialog dialog = new GoodsSpecDialog(mContext, new OnCallbackListener() {
                        @Override
                        public void onCallback(int type, Object... params) {
                            // The callback expects params[1] to be the Integer count and params[2]
                            // the String product id; any other shape throws at the cast or the
                            // index.
                            int goodsCount = (Integer) params[1];
                            String productId = (String) params[2];
                            getAddShopCity(item.id, goodsCount, productId);
                        }
                    });
                    dialog.showGoodsSpecDialog(1, item.id, item.goodsMainImg, item.goodsPrice, item.goodsName);
                }
            }
        });
    }

    /**
     * Sends memberId, goodsId, goodsProductId and goodsCount to addGoodsCart; mContext must
     * implement IBaseView, which both listeners use. On success a GoodsCartEvent is posted on
     * BusProvider so that subscribers can refresh the cart, and failures go to
     * VolleyErrorListener.
     */
    private void getAddShopCity(String goodsId, int goodsCount, String goodsProductId) {
        IBaseView iBaseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("goodsId", goodsId);
        params.put("goodsProductId", goodsProductId);
        params.put("goodsCount", goodsCount + "");
        ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/addGoodsCart", params,
                new VolleySuccessListener(iBaseView, "添加购物车", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        BusProvider.getInstance().post(new GoodsCartEvent());
                    }
                }, new VolleyErrorListener(iBaseView));
        ZmVolley.request(request);
    }

    /**
     * Starts third-party login with this adapter as the PlatformActionListener, so the result
     * arrives in onComplete, onError or onCancel. getKuaJingToken later reads the url field set by
     * the caller.
     */
    private void toLogin(String url) {
        ShareSdkUtils.thirdLogin(3, this);
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        // Only user-info results continue the flow and other actions are ignored. The work is
        // posted to the UI thread because it shows toasts and opens an Activity.
        if (action == Platform.ACTION_USER_INFOR) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toThirdLogin(platform);
                }
            });
        }
    }

    @Override
    public void onError(final Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An error still counts as authorised when the platform's stored db already
                    // holds a userId. Only without one is the failure toast shown.
                    if (platform != null && platform.getDb() != null) {
                        if (!TextUtils.isEmpty(platform.getDb().getUserId())) {
                            toThirdLogin(platform);
                            return;
                        }
                    }
                    AtyUtils.showShort(mContext, "授权失败", false);
                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled user-info authorisation only shows a toast; url stays set until the next tap
        // replaces it.
        if (action == Platform.ACTION_USER_INFOR) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AtyUtils.showShort(mContext, "取消授权", false);
                }
            });
        }
    }

    private void toThirdLogin(Platform platform) {
        // Reads the openId from the platform's db and requests a token only for the WeChat
        // platform. For any other platform name the flow ends after logging.
        if (platform != null) {
            String openId = platform.getDb().getUserId();
            AtyUtils.i("第三方登录", openId);
            if (TextUtils.equals(Wechat.NAME, platform.getName())) {
                getKuaJingToken(openId);
            }
        }
    }

    /**
     * Sends the user id and openId, tagged with the view's request tag. The token of the first
     * returned bean is kept in newToken and appended to url to open the browser, then
     * LoginEvent(1) is posted; an empty or null list does nothing.
     */
    private void getKuaJingToken(String openId) {
        IBaseView iBaseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("id", API.getUserId());
        params.put("openId", openId);
        ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/getKuaJingToken", params,
                new VolleyDatasListener<KuaJingTokenBean>(iBaseView, KuaJingTokenBean.class) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onDatasResponse(List<KuaJingTokenBean> datas) {
                        if (datas != null && datas.size() > 0) {
                            newToken = datas.get(0).token;
                            AtyUtils.openBrowser((Activity) mContext, url+"?token="+newToken);

                            BusProvider.getInstance().post(new LoginEvent(1));
                        }
                    }
                }, new VolleyErrorListener(iBaseView,"获取token", "获取token失败，请稍后再试！"));
        ZmVolley.request(request, iBaseView.getRequestTag());
    }
}
