/*
 * Shows one shop's detail screen. The shop id comes from the launching Intent and is passed to the
 * presenter, which answers through setMerchantsDrtails. That callback fills a two-tab pager (the
 * shop's goods and its licence page), an image banner with a position counter, the shop name and a
 * favourite heart. The heart's starting state comes from whether the returned favoriteId is
 * non-empty. A tap by a logged-in user flips the heart and posts an add-favourite request, which
 * broadcasts bus events on success.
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
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.BannerList;
import com.melvirio.guxiangshangcheng.bean.MerchantsDrtailsBean;
import com.melvirio.guxiangshangcheng.event.UserCollectMerchantsEvent;
import com.melvirio.guxiangshangcheng.event.UserInfoEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.presenter.MerchantsDrtailsPresenter;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.first.fragment.MerchantsShaoFragment;
import com.melvirio.guxiangshangcheng.ui.first.fragment.WebViewFragment;
import com.melvirio.guxiangshangcheng.utils.BannerImageLoader;
import com.melvirio.guxiangshangcheng.view.MerchantsDrtailsView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 推荐商家详情
 *
 */

public class RecommendMerchantsDrtailsActivity extends BaseActivity<MerchantsDrtailsPresenter> implements MerchantsDrtailsView, View.OnClickListener {

    private Banner mbanner;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tv_merchants_banner;
    private TextView tv_merchants_name;
    private TextView tv_merchants_love;
    /**
     * Shop id from the "id" Intent extra. It is sent to the presenter and used as shopId when
     * favouriting; the goods tab uses the returned data.id instead.
     */
    private String id;
    /**
     * Mirrors the heart icon. It is set from favoriteId when details arrive and flipped as soon as
     * the heart is tapped, before the request is made.
     */
    public boolean collected = false;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // getStringExtra gives null when the extra is absent, and that null is what initData later
        // hands to the presenter.
        id = intent.getStringExtra("id");
    }

    @Override
    public MerchantsDrtailsPresenter initPresenter() {
        return new MerchantsDrtailsPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Attaching this view is what lets the presenter call setMerchantsDrtails back on this
        // activity.
        mPresenter.onAttach(this);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("商家详情").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_recommend_merchants_detai);
    }

    @Override
    public void initView() {
        super.initView();
        mbanner = findViewById(R.id.mbanner);
        tv_merchants_banner = findViewById(R.id.tv_merchants_banner);
        tv_merchants_name = findViewById(R.id.tv_merchants_name);
        tv_merchants_love = findViewById(R.id.tv_merchants_love);
        tv_merchants_love.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        // Uses the id stored by initIntent; the result arrives asynchronously in
        // setMerchantsDrtails.
        mPresenter.getMerchantsDrtails(id);
    }

    @Override
    public void setMerchantsDrtails(MerchantsDrtailsBean data) {
        // A null response leaves the whole screen unpopulated: no tabs, no banner, no name, no
        // heart state.
        if (data != null) {
            List<Fragment> fragments = new ArrayList<>();
            List<String> mTitles = new ArrayList<>();
            mTitles.add("全部商品");
            mTitles.add("产品资质");

            // Fragment order must match the title order above: page 0 is the goods list for this
            // shop, page 1 is a web view of shopLicence.
            fragments.add(new MerchantsShaoFragment(data.id));
            fragments.add(new WebViewFragment(data.shopLicence));

            viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragments, mTitles));
            // setupWithViewPager builds one tab per adapter page, so the two lists must stay the
            // same length.
            tabLayout.setupWithViewPager(viewPager);

            // With an empty URL list the counter and banner are left as the layout defines them
            // and the banner is never started.
            if (data.shopBannerUrlList.size() > 0) {
                tv_merchants_banner.setVisibility(View.VISIBLE);
                // The counter reads current over total, e.g. three images give "1/3" on first
                // show.
                tv_merchants_banner.setText("1/" + data.shopBannerUrlList.size());
                // Each URL is wrapped in a BannerList because the image loader is fed those items;
                // the list is final so the click listener below can read it.
                final List<BannerList> lists = new ArrayList<>();
                for (int i = 0; i < data.shopBannerUrlList.size(); i++) {
                    BannerList bannerBean = new BannerList();
                    bannerBean.bannerImg = data.shopBannerUrlList.get(i);
                    lists.add(bannerBean);
                }
                tv_merchants_banner.setVisibility(View.VISIBLE);
                tv_merchants_banner.setText(1 + "/" + data.shopBannerUrlList.size());
                mbanner.setImages(lists).setImageLoader(new BannerImageLoader(R.layout.item_banner_main)).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // On a click the URL list is rebuilt from the banner items, and the tapped
                        // position is sent as "page" so the full-screen viewer opens on the same
                        // image.
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        for (int i = 0; i < lists.size(); i++) {
                            imgUrlList.add(lists.get(i).bannerImg);
                        }
                        startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", position).putStringArrayListExtra("images", imgUrlList));
                    }
                }).start();
            }

            // Registered even when there are no images. Its position is 0-based, hence the +1
            // below.
            mbanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (tv_merchants_banner != null) {
                        tv_merchants_banner.setVisibility(View.VISIBLE);
                        // Second of three images selected gives position 1, shown as "2/3".
                        tv_merchants_banner.setText((position + 1) + "/" + data.shopBannerUrlList.size());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tv_merchants_name.setText(data.shopName);
            // A null or empty favoriteId counts as not yet favourited.
            if (!TextUtils.isEmpty(data.favoriteId)) {
                collected = true;
            } else {
                collected = false;
            }
            // The heart drawable goes on the left of the label; the other three slots are cleared
            // with 0.
            tv_merchants_love.setCompoundDrawablesWithIntrinsicBounds(collected ? R.drawable.merchants_levo_ok : R.drawable.merchants_levo_no, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Guests are sent to login instead, and collected stays unchanged.
        if (API.isLogin()) {
            switch (v.getId()) {
                case R.id.tv_merchants_love:
                    // Flipped before the request so the icon update two lines down shows the new
                    // state right away.
                    collected = !collected;
                    getLove(id);
                    tv_merchants_love.setCompoundDrawablesWithIntrinsicBounds(collected ? R.drawable.merchants_levo_ok : R.drawable.merchants_levo_no, 0, 0, 0);
                    break;
            }
        } else {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }

    /**
     * 收藏商家
     */
    private void getLove(String id) {
        // The loading dialog opened here is dismissed in the success callback.
        IBaseView baseView = mActivity;
        baseView.showLoading("正在加载....");
        // Parameters start from the member id of the current user, then the shop id is added.
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("shopId", id);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/addShopFavorite", params, new VolleySuccessListener(baseView, "收藏", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // Dismiss first, then broadcast so profile data and the favourite-shop list
                // reload.
                mView.dismissLoading();
                // 刷新用户信息
                BusProvider.getInstance().post(new UserInfoEvent(1));
                // 刷新收藏的商家列表
                BusProvider.getInstance().post(new UserCollectMerchantsEvent(1));
            }
        }, new VolleyErrorListener(baseView));
        // The request carries the view's request tag, grouping it with that view's other requests.
        ZmVolley.request(request, baseView.getRequestTag());
    }
}
