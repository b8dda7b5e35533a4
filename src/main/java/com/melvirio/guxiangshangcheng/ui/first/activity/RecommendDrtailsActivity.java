/*
 * Shows one product's detail page. initData asks the presenter for the product by the intent's id
 * and, when logged in, for the cart count. The presenter answers through setRecommendDrtails and
 * setCartCoument, which fill the banner, price and stock views and build a two-tab pager.
 * Bottom-bar clicks need a login. Add-to-cart and buy either open goodsUrl in a browser with a
 * token, or show a spec dialog whose choice returns through onCallback to the presenter. Without a
 * stored token, a WeChat login through ShareSDK runs, and its callbacks fetch a token before the
 * browser opens. Bus events re-fetch the details or the cart count.
 */
package com.melvirio.guxiangshangcheng.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.melvirio.guxiangshangcheng.MainActivity;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.BannerList;
import com.melvirio.guxiangshangcheng.bean.JieSuanBean;
import com.melvirio.guxiangshangcheng.bean.KuaJingTokenBean;
import com.melvirio.guxiangshangcheng.bean.RecommendDrtailsBean;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.dialog.GoodsSpecDialog;
import com.melvirio.guxiangshangcheng.dialog.ShareDialog;
import com.melvirio.guxiangshangcheng.event.GoodsCartEvent;
import com.melvirio.guxiangshangcheng.event.LoginEvent;
import com.melvirio.guxiangshangcheng.event.RecommendDrtailsEvent;
import com.melvirio.guxiangshangcheng.event.UserCommodityEvent;
import com.melvirio.guxiangshangcheng.event.UserInfoEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.presenter.RecommendDrtailsPresenter;
import com.melvirio.guxiangshangcheng.share.ShareSdkUtils;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.first.fragment.RecommendDrtailsTalkFragment;
import com.melvirio.guxiangshangcheng.ui.first.fragment.RecommendWabDrtailsFragment;
import com.melvirio.guxiangshangcheng.ui.second.activity.CloseAnAccountActivity;
import com.melvirio.guxiangshangcheng.utils.BannerImageLoader;
import com.melvirio.guxiangshangcheng.view.RecommendDrtailsView;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 商品详情
 */
public class RecommendDrtailsActivity extends BaseActivity<RecommendDrtailsPresenter>
        implements RecommendDrtailsView, View.OnClickListener,OnCallbackListener ,PlatformActionListener {

    /**
     * Rotates the product images; tapping one opens the full-screen image list at that position.
     */
    private Banner mbanner;

    /**
     * tv_merchants_banner shows the banner's "current/total" page counter.
     */
    private TextView tv_merchants_banner,
            tv_goods_details_pricevip,
            tv_goods_details_price,
            tv_goods_details_outofprint,
            tv_goods_details_share,
            tv_goods_details_collect,
            tv_goods_details_title,
            tv_goods_details_share_made,
            tv_goods_details_inventory,
            tv_goods_details_drumbeat;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView tv_cart_count,
            tv_customer_service,
            tv_to_cart,
            tv_add_cart,
            tv_buy_goods;
    /**
     * 是否已收藏
     */
    private boolean collected;

    /**
     * Product id from the intent; it is reused for the detail fetch, the comment tab, the spec
     * dialog and the favorite request.
     */
    private String id;
    /**
     * When non-empty, add-to-cart and buy open this page in a browser instead of the in-app cart
     * flow. initIntent overwrites the empty default with getStringExtra, which gives null if the
     * extra is absent, and TextUtils.isEmpty treats null and "" alike.
     */
    private String goodsUrl = "";
    /**
     * Holds the token from the last getKuaJingToken response; it is kept only in this field.
     */
    private String newToken = "";
    /**
     * Stays null until the first non-null details response; click handlers check it before using
     * its fields.
     */
    private RecommendDrtailsBean drtailsBean;
    /**
     * These four share fields stay empty until details arrive, so a share before loading passes
     * empty strings.
     */
    private String title = "";//标题
    private String text = "";//内容
    private String imageUrl = "";//图片路径
    private String shareUrl = "";//分享的url

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("商品详情")
                .create();
    }

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        goodsUrl = intent.getStringExtra("goodsUrl");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_recommend_drtails);
    }

    @Override
    public RecommendDrtailsPresenter initPresenter() {
        return new RecommendDrtailsPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        super.initView();

        mbanner = findViewById(R.id.mbanner);
        tv_merchants_banner = findViewById(R.id.tv_merchants_banner);
        tv_goods_details_pricevip = findViewById(R.id.tv_goods_details_pricevip);
        tv_goods_details_price = findViewById(R.id.tv_goods_details_price);
        tv_goods_details_outofprint = findViewById(R.id.tv_goods_details_outofprint);
        tv_goods_details_share = findViewById(R.id.tv_goods_details_share);
        tv_goods_details_collect = findViewById(R.id.tv_goods_details_collect);
        tv_goods_details_title = findViewById(R.id.tv_goods_details_title);
        tv_goods_details_share_made = findViewById(R.id.tv_goods_details_share_made);
        tv_goods_details_inventory = findViewById(R.id.tv_goods_details_inventory);
        tv_goods_details_drumbeat = findViewById(R.id.tv_goods_details_drumbeat);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        tv_customer_service = findViewById(R.id.tv_customer_service);
        tv_to_cart = findViewById(R.id.tv_to_cart);
        tv_cart_count = findViewById(R.id.tv_cart_count);
        tv_add_cart = findViewById(R.id.tv_add_cart);
        tv_buy_goods = findViewById(R.id.tv_buy_goods);

        tv_add_cart.setOnClickListener(this);
        tv_buy_goods.setOnClickListener(this);
        tv_customer_service.setOnClickListener(this);
        tv_goods_details_share.setOnClickListener(this);
        tv_goods_details_collect.setOnClickListener(this);
        tv_to_cart.setOnClickListener(this);
    }

    @Override
    public void initData() {
        collected = false;
        // Details are always fetched, but the cart count only for a logged-in user.
        mPresenter.getRecommendDrtails(id);
        if(API.isLogin()) {
            mPresenter.getCartCoument();
        }
    }

    /**
     * Otto calls this whenever a RecommendDrtailsEvent is posted; it re-requests the same id, so
     * setRecommendDrtails runs again and rebuilds the tabs.
     */
    @Subscribe
    public void setRecommendDrtailsEvent(RecommendDrtailsEvent event) {
        mPresenter.getRecommendDrtails(id);
    }

    @Override
    public void setRecommendDrtails(final RecommendDrtailsBean bean) {
        // A null response leaves the earlier data and views as they were.
        if (bean == null) {
            return;
        }
        if (bean != null) {
            drtailsBean = bean;
            shareUrl = "https://shop.example/1-3-0productdetails.html?id="+bean.id ;
            AtyUtils.i("测试","是"+shareUrl);
            title = bean.goodsName;
            // Share description carrying the VIP price, sent with title, imageUrl and shareUrl by
            // the share button.
            text = "会员价：¥ "+bean.goodsPriceVip;
            imageUrl = bean.goodsMainImg;
            tv_goods_details_pricevip.setText("¥"+bean.goodsPriceVip);
            tv_goods_details_price.setText("¥"+bean.goodsPrice);
            tv_goods_details_outofprint.setText("已售"+bean.goodsSaleNum);
            tv_goods_details_title.setText(bean.goodsName);
            tv_goods_details_share_made.setText(bean.goodsShare);
            tv_goods_details_inventory.setText(bean.goodsKc + "件");
            tv_goods_details_drumbeat.setText(bean.goodsPoint + "值/件");
            final List<String> goodsImgs = bean.goodsImgsList;
            // Each image URL is wrapped in a BannerList so BannerImageLoader reads it from
            // bannerImg; a null or empty list gives an empty banner.
            List banners = new ArrayList<>();
            if (goodsImgs != null && goodsImgs.size() > 0) {
                for (int i = 0; i < goodsImgs.size(); i++) {
                    BannerList bannerList = new BannerList();
                    bannerList.bannerImg = goodsImgs.get(i);
                    banners.add(bannerList);
                }
            }

            tv_merchants_banner.setVisibility(View.VISIBLE);
            // The counter starts at the first page; with no images it reads "1/0".
            tv_merchants_banner.setText("1/"+banners.size());
            mbanner.setImages(banners)
                    .setImageLoader(new BannerImageLoader(R.layout.item_banner_main))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Copied into an ArrayList because putStringArrayListExtra takes only
                            // that type; "page" carries the tapped position so the viewer opens on
                            // that image.
                            ArrayList<String> images = new ArrayList<>();
                            for (int i = 0; i < goodsImgs.size(); i++) {
                                images.add(goodsImgs.get(i));
                            }
                            startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                                    .putExtra("page", position)
                                    .putStringArrayListExtra("images", images));
                        }
                    })
                    .start();
        }
        // A non-empty favoriteId marks the product as already in the user's favorites, which picks
        // the filled or empty collect icon.
        if (!TextUtils.isEmpty(bean.favoriteId)){
            collected = true;
        }else{
            collected = false;
        }
        tv_goods_details_collect.setCompoundDrawablesWithIntrinsicBounds(0, collected ?
                R.drawable.goods_details_collect_ok : R.drawable.goods_details_collect_no, 0, 0);

        mbanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (tv_merchants_banner != null) {
                    tv_merchants_banner.setVisibility(View.VISIBLE);
                    // position is zero-based, so the third of five images shows "3/5".
                    tv_merchants_banner.setText((position+1)+"/"+bean.goodsImgsList.size());
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A new adapter and new fragments are built on each details response. Titles pair with
        // fragments by index: the introduction renders goodsInfo, and the comment tab loads by id.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("商品介绍");
        titles.add("商品评论");
        fragments.add(new RecommendWabDrtailsFragment(drtailsBean.goodsInfo));
        fragments.add(new RecommendDrtailsTalkFragment(id));
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragments, titles));
        // Creates one tab per adapter page, labelled from the titles list.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setCartCoument(int count) {
        // A count of zero or less changes nothing, so a badge shown earlier keeps its old number.
        if (count > 0) {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(count+"");
        }
    }

    @Subscribe
    public void setGoodsCartEvent(GoodsCartEvent event){
        mPresenter.getCartCoument();
    }
    /**添加购物车成功返回*/
    @Override
    public void setCartMessage() {
        // After a successful add, the badge is refreshed by asking the server again rather than by
        // counting locally.
        mPresenter.getCartCoument();
    }
    /**立即购买*/
    @Override
    public void setBuyAddShopCity(List<ShoppingTrolleyBean> jiesuan) {
        // A null list does nothing. Otherwise the list goes to checkout inside a JieSuanBean
        // extra, and the GoodsCartEvent posted first also reaches setGoodsCartEvent here and
        // refreshes the badge.
        if (jiesuan != null) {
            JieSuanBean jiesuanBean = new JieSuanBean();
            jiesuanBean.list = jiesuan;
            BusProvider.getInstance().post(new GoodsCartEvent(1));
           startActivity(new Intent(mActivity,CloseAnAccountActivity.class)
                    .putExtra("jiesuan",jiesuanBean));
        }
    }

    @Override
    public void onClick(View v) {
            // A logged-out tap on any of these buttons only opens LoginActivity.
            if(API.isLogin()){
            switch (v.getId()) {
                case R.id.tv_customer_service:
                    if(drtailsBean!=null){
                        // The dialog shows the phone number, and the call is placed only on
                        // confirm.
                        new DefaultHintDialog(mActivity).showHintDialog2("是否拨打电话",drtailsBean.goodsPhone, new DefaultHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                AtyUtils.callPhone(mActivity, drtailsBean.goodsPhone);
                            }

                            @Override
                            public void clickCancelButton() { }
                        });
                    }
                    break;
                case R.id.tv_to_cart: // 购物车
                    startActivity(new Intent(mActivity,MainActivity.class)
                    .putExtra("index",2));
                    break;
                case R.id.tv_add_cart:
                    // External-page path: a stored login_token is appended as the token query
                    // parameter. Without one, thirdLogin starts with this activity as listener,
                    // and onComplete, onError or onCancel carry on from there. The return skips
                    // the in-app dialog.
                    if(!TextUtils.isEmpty(goodsUrl)){
                        String token = (String) SpUtils.getData(mActivity,"login_token","");
                        if(!TextUtils.isEmpty(token)){
                            AtyUtils.openBrowser(mActivity,goodsUrl+"?token="+token);
                        }else{
                            showLoading("正在登录中...");
                            ShareSdkUtils.thirdLogin(3,RecommendDrtailsActivity.this);
                        }
                        return;
                    }
                    // The spec dialog needs loaded details.
                    if(drtailsBean==null){
                        break;
                    }
                    // Type 1 is matched in onCallback as add-to-cart. The first spec name is
                    // preselected, or null when the product has no specs.
                    new GoodsSpecDialog(mActivity,RecommendDrtailsActivity.this).showGoodsSpecDialog(1, id,drtailsBean.goodsMainImg,
                            drtailsBean.goodsPriceVip,drtailsBean.goodsSpecList==null||drtailsBean.goodsSpecList.isEmpty()?null:drtailsBean.goodsSpecList.get(0).getSpecName());
                    break;
                case R.id.tv_buy_goods: // 立即购买
                    if(!TextUtils.isEmpty(goodsUrl)){
                        String token = (String) SpUtils.getData(mActivity,"login_token","");
                        if(!TextUtils.isEmpty(token)){
                            AtyUtils.openBrowser(mActivity,goodsUrl+"?token="+token);
                        }else{
                            showLoading("正在登录中...");
                            ShareSdkUtils.thirdLogin(3,RecommendDrtailsActivity.this);
                        }
                        return;
                    }
                    if(drtailsBean==null){
                        break;
                    }
                    // Type 2 is matched in onCallback as buy-now; the arguments are otherwise the
                    // same as for add-to-cart.
                    new GoodsSpecDialog(mActivity,RecommendDrtailsActivity.this)
                            .showGoodsSpecDialog(2, id,drtailsBean.goodsMainImg, drtailsBean.goodsPriceVip,
                                    drtailsBean.goodsSpecList==null||drtailsBean.goodsSpecList.isEmpty()?null:drtailsBean.goodsSpecList.get(0).getSpecName());
                    break;
                case R.id.tv_goods_details_share: // 分享
                    // Created on first use and reused for later shares.
                    if(shareDialog==null){
                        shareDialog = new ShareDialog(mActivity);
                    }
                    shareDialog.showShare(title,text,imageUrl,shareUrl,"",null);
                    break;
                case R.id.tv_goods_details_collect: // 收藏
                    // The flag and icon flip at once. The same request is sent whether the tap
                    // adds or removes the favorite.
                    collected = !collected;
                    tv_goods_details_collect.setCompoundDrawablesWithIntrinsicBounds(0, collected ?
                            R.drawable.goods_details_collect_ok : R.drawable.goods_details_collect_no, 0, 0);
                    getCollect(id);
                    break;
            }
        }else{
            startActivity(new Intent(mActivity,LoginActivity.class));
        }
    }

    /**
     * 商品收藏
     * @param goodsId 商品id
     */
    private void getCollect(String goodsId) {
        // The activity serves as the IBaseView that the listeners and the request tag come from.
        IBaseView iView = mActivity;
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("goodsId", goodsId);
        String url = "https://admin.example/rest/addGoodsFavorite";
        // On success, UserInfoEvent and UserCommodityEvent are posted so bus subscribers elsewhere
        // can reload.
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(iView,"取消收藏", 3) {
            @Override
            public void onSuccessResponse(String result) {
                BusProvider.getInstance().post(new UserInfoEvent(1));
                BusProvider.getInstance().post(new UserCommodityEvent(1));
            }
        }, new VolleyErrorListener(iView));
        ZmVolley.request(request, iView.getRequestTag());
    }

    ShareDialog shareDialog;
    /**
     * 商品加入购物车、立即购买 回调
     */
    @Override
    public void onCallback(int type, Object... object) {
        // object[1] must be an Integer count and object[2] a String spec, or the casts throw;
        // object[0] is not read. drtailsBean is non-null here because the dialog is shown only
        // after that check.
        if(type==1){//加入购物车
            int count = (Integer) object[1];
            String spec = (String) object[2];
            mPresenter.getAddShopCity(drtailsBean.id,count,spec);
        }else if(type==2){//立即购买
            int count = (Integer) object[1];
            String spec = (String) object[2];
            mPresenter.getBuyAddShopCity(drtailsBean.id,count,spec);
        }
    }

    /***第三方登录*/
    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is handled. The UI work goes through runOnUiThread so it runs
        // on the main thread whichever thread delivers the callback.
        dismissLoading();
        if(action == Platform.ACTION_USER_INFOR){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    toThirdLogin(platform);
                }
            });
        }
    }

    @Override
    public void onError(final Platform platform, int action, Throwable throwable) {
        dismissLoading();
        if(action == Platform.ACTION_USER_INFOR){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    // Even on error, login goes on if the platform database already holds a user
                    // id.
                    if(platform!=null && platform.getDb()!=null && !TextUtils.isEmpty(platform.getDb().getUserId())){
                        toThirdLogin(platform);
                    } else {
                        AtyUtils.showShort(mActivity, "授权失败", false);
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        dismissLoading();
        if(action == Platform.ACTION_USER_INFOR){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "取消授权", false);
                }
            });
        }
    }

    /**
     * Only a WeChat platform leads to the token request; other platforms stop after logging the
     * id.
     */
    private void toThirdLogin(Platform platform) {
        if (platform != null) {
            String userId = platform.getDb().getUserId();// 第三方id
            AtyUtils.i("第三方登录", userId);
            if (TextUtils.equals(Wechat.NAME, platform.getName())) {// 微信登录
                getKuaJingToken(userId);
            }
        }
    }

    /**
     * 获取跨境token
     * @param openId 第三方id
     */
    private void getKuaJingToken(String openId) {
        // Sends the current user id and the WeChat openId; only the first token in the response
        // list is used.
        Map<String, String> params = API.getParams("id", API.getUserId());
        params.put("openId", openId);
        String url = "https://admin.example/rest/getKuaJingToken";
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleyDatasListener<KuaJingTokenBean>(this, KuaJingTokenBean.class){
            @Override
            public void onDatasResponse(List<KuaJingTokenBean> datas) {
                // A null or empty list does nothing. Otherwise goodsUrl opens with the new token,
                // and LoginEvent(1) is posted on the bus.
                if (datas != null && datas.size() > 0) {
                    newToken = datas.get(0).token;
                    AtyUtils.openBrowser(mActivity,goodsUrl+"?token="+newToken);
                    BusProvider.getInstance().post(new LoginEvent(1));
                }
            }
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
            }
        }, new VolleyErrorListener(this,"获取token","获取token失败，请稍后再试！"));
        ZmVolley.request(request, getRequestTag());
    }
}
