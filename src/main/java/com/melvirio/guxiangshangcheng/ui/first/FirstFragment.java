/*
 * Builds the home screen: a paged, pull-to-refresh list of goods whose header holds a banner
 * carousel, a four-column category grid, two links to recommendation screens and a pager of
 * recommended shops. initData starts three presenter requests for the header. The presenter
 * answers through setBannerList, setClissify and setRecommendShopBean, which fill views that
 * initHeaderView looked up, so the header must exist before those answers arrive. A Handler moves
 * the shop pager forward every three seconds and keeps posting to itself until onDestroy clears
 * its queue. Scrolling the list fades in the background of MainActivity's top bar.
 */
package com.melvirio.guxiangshangcheng.ui.first;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.MainActivity;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.ClissifyAdapter;
import com.melvirio.guxiangshangcheng.adapter.FirstAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.BannerList;
import com.melvirio.guxiangshangcheng.bean.ClassListBean;
import com.melvirio.guxiangshangcheng.bean.CommodityBean;
import com.melvirio.guxiangshangcheng.bean.RecommendShopBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.net.APIUtils;
import com.melvirio.guxiangshangcheng.presenter.FirstPresenter;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendActivity;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendDrtailsActivity;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendMerchantsActivity;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendMerchantsDrtailsActivity;
import com.melvirio.guxiangshangcheng.utils.BannerImageLoader;
import com.melvirio.guxiangshangcheng.utils.GridItemDecoration2Top;
import com.melvirio.guxiangshangcheng.utils.MyBanner;
import com.melvirio.guxiangshangcheng.utils.OffsetLinearLayoutManager;
import com.melvirio.guxiangshangcheng.utils.vputils.AdapterClickListener;
import com.melvirio.guxiangshangcheng.utils.vputils.MyGallyPageTransformer;
import com.melvirio.guxiangshangcheng.utils.vputils.MyViewpagerAdapter;
import com.melvirio.guxiangshangcheng.view.FirstView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirstFragment extends BaseRecyclerFragment<CommodityBean> implements View.OnClickListener, FirstView, AdapterClickListener {

	View headerView;
	private RelativeLayout rl_banner;//头部头部布局
	private MyBanner first_banner;//轮播
	private RecyclerView rv_first_slissify;//分类列表
	private TextView tv_first_shop,tv_first_commodity;//今日推荐
	private ViewPager vp; //店铺列表

    /**
     * Header banner height in pixels, used only by the scroll listener: the top bar turns fully
     * opaque after half of it, 150 px with the constructor's value of 300.
     */
    private int mRecyclerHeaderBannerHeight;


	public FirstFragment() {
		super();
        mRecyclerHeaderBannerHeight = 300;
	}

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new OffsetLinearLayoutManager(mActivity);
    }


    @Override
    public PullToRefreshPresenter initPresenter() {
        return new FirstPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);

    }

    @Override
    public BaseQuickAdapter<CommodityBean, BaseViewHolder> initAdapter() {
        return new FirstAdapter(0,dataList);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        GridItemDecoration2Top decoration = new GridItemDecoration2Top(mActivity, adapter, true);
        decoration.setDecorationHeightRes(R.dimen.padding_normal);
        decoration.setDecorationColorRes(R.color.colorBgLighterGray);
        return decoration;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<CommodityBean, BaseViewHolder> adapter) {

        // A repeated call first removes the header added earlier, so headers do not pile up in the
        // adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_header_first, null);
        rl_banner = headerView.findViewById(R.id.rl_banner);
        first_banner = headerView.findViewById(R.id.first_banner);
        rv_first_slissify = headerView.findViewById(R.id.rv_first_slissify);
        rv_first_slissify.setLayoutManager(new GridLayoutManager(mActivity,4));
        tv_first_shop = headerView.findViewById(R.id.tv_first_shop);
        tv_first_commodity = headerView.findViewById(R.id.tv_first_commodity);
        tv_first_shop.setOnClickListener(this);
        tv_first_commodity.setOnClickListener(this);
        // The header is added before vp is looked up and sized; the fields set here are later used
        // by the presenter callbacks, so this must run before them.
        adapter.addHeaderView(headerView);

        vp = headerView.findViewById(R.id.vp);
        // Keeps three pages on each side of the current page created.
        vp.setOffscreenPageLimit(3);//设置缓存页面数

		/*设置ViewPager宽度*/
        int width = (int) (getResources().getDisplayMetrics().widthPixels*3/5.0f);//ViewPage宽度
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();//获取ViewPaget窗口参数
        // When the pager has no params yet, new ones are made with MATCH_PARENT height; otherwise
        // only the width is changed.
        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            layoutParams.width = width;//重新设置ViewPager宽度
        }
        vp.setLayoutParams(layoutParams);	//重新设置ViewPager窗口参数
        // A negative margin of dp_20 draws neighbouring pages closer, so they overlap the edges of
        // the current page.
        vp.setPageMargin(-getResources().getDimensionPixelSize(R.dimen.dp_20));

    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        // pageindex is inherited and changes as pages load; the page size sent is always 10.
        params.put("pageNo",pageindex +"");
        params.put("pageSize","10");
        return params;
    }

    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/listHotGoodsList";
    }

    @Override
    public List<CommodityBean> filterResponse(String result) {
        // Returns null when API.filterJson rejects the response, otherwise the list parsed into
        // CommodityBean items.
        if(API.filterJson(result)){
            return API.parseJson(result,CommodityBean.class);
        }
        return null;

    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message 0 moves the shop pager one page forward, drops any other pending 0
            // messages, then posts the next one three seconds later. So if setRecommendShopBean
            // starts the loop again, the two pending messages merge into one at the next tick and
            // the speed does not double.
            if (msg.what == 0) {
                vp.setCurrentItem(vp.getCurrentItem() + 1);
                removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };


    @Override
    public void initView(View view) {
        super.initView(view);
    }


    @Override
    public void initData() {
        // After the base setup, the three header requests start; results come back through
        // setBannerList, setClissify and setRecommendShopBean.
        super.initData();
        ((FirstPresenter) mPresenter).getBannerList();
        ((FirstPresenter) mPresenter).getClassify();
        ((FirstPresenter) mPresenter).getRecommendShopBean();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Alpha grows in a straight line with the scroll offset: with maxScroll 150, an
                // offset of 75 gives ratio 0.5 and alpha (int)(0.5*255) = 127; any offset of 150
                // or more gives 255.
                int scrollY = rv.computeVerticalScrollOffset();
                int maxScroll = mRecyclerHeaderBannerHeight/2;
                if(scrollY >= maxScroll){
                    MainActivity.rl_top.getBackground().setAlpha(255);
                }else {
                    float ratio = (scrollY/(maxScroll*1.0f));
                    int alpha = (int) (ratio*255);
                    MainActivity.rl_top.getBackground().setAlpha(alpha);
                }
                super.onScrolled(rv, dx, dy);
            }
        });

    }

    /**
     * 推出推荐商户
     * 出现在热门推荐上
     *
     */
    @Override
    public void onClick(View v) {

        // Both header labels share this listener; any other id falls through the switch and does
        // nothing.
        int id = v.getId();

        switch (id) {

            case R.id.tv_first_shop:

                startActivity(new Intent(mActivity, RecommendMerchantsActivity.class));


                break;
            case R.id.tv_first_commodity:

                startActivity(new Intent(mActivity, RecommendActivity.class));


                break;
        }

    }

    /**
     * 首页轮播
     */
    @Override
    public void setBannerList(List<BannerList> list) {
        // A null or empty list leaves the banner as it was.
        if (list != null && list.size() > 0) {
            first_banner.setImages(list)
                    .setImageLoader(new BannerImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // position indexes the same list passed to setImages.
                            BannerList banner = list.get(position);
                            if(!TextUtils.isEmpty(banner.bannerType)){
                                // bannerType picks the target. Type 0 opens sfUrl in a browser
                                // with the user token appended when sfUrl is set, otherwise the
                                // goods detail screen. Type 1 opens merchant details and type 2
                                // the recommendation list. Types 0 without sfUrl, 1 and 2 pass
                                // bannerTo as "id", and any other value does nothing.
                                switch (banner.bannerType) {
                                    case "0"://商品详情
                                        if(!TextUtils.isEmpty(banner.sfUrl)){
                                            String userToken = APIUtils.getUserToken();
                                            AtyUtils.openBrowser(mActivity,banner.sfUrl + "?token=" + userToken);
                                        }else {
                                            startActivity(new Intent(mActivity, RecommendDrtailsActivity.class)
                                                    .putExtra("id", banner.bannerTo));
                                        }

                                        break;
                                    case "1"://商家详情
                                        startActivity(new Intent(mActivity, RecommendMerchantsDrtailsActivity.class)
                                                .putExtra("id", banner.bannerTo));
                                        break;
                                    case "2"://推荐分类
                                        startActivity(new Intent(mActivity, RecommendActivity.class)
                                                .putExtra("id", banner.bannerTo));
                                        break;
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 首页分类
     */
    public ClissifyAdapter clissifyAdapter;
    @Override
    public void setClissify(List<ClassListBean> list) {
        // Each call builds a new adapter that replaces the grid's previous one.
        clissifyAdapter = new ClissifyAdapter(0,list);
        rv_first_slissify.setAdapter(clissifyAdapter);
    }

    @Override
    public void setRecommendShopBean(List<RecommendShopBean> list) {
        // An empty list changes nothing; images is cleared first so repeated calls do not append
        // duplicate URLs.
        if(list.size() > 0){
            images.clear();
            for (int i = 0; i < list.size(); i++) {
                images.add(list.get(i).shopShowUrl);
            }

            // The adapter gets both the URL list and the beans. This fragment is passed as its
            // click listener, so page taps reach onAdapterClick, and each page image is loaded
            // from the bean's shopShowUrl.
            vp.setAdapter(new MyViewpagerAdapter(images,list,mActivity,R.layout.item_page,this) {
                @Override
                public void bindView(View view, RecommendShopBean item) {
                    ImageView imageView = view.findViewById(R.id.image);
                    Glide.with(mActivity).load(item.shopShowUrl).into(imageView);
                }
            });


            //设置切换动画样式
            vp.setPageTransformer(true, new MyGallyPageTransformer());
            // The pager starts at page 10, and the first tick, three seconds later, moves it to
            // page 11.
            vp.setCurrentItem(10);//默认从10开始
            handler.sendEmptyMessageDelayed(0, 3000);
        }

    }


    /**
     * Image URLs of the recommended shops, rebuilt on each non-empty setRecommendShopBean call.
     */
    private List<String> images = new ArrayList<>();

    /**
     * page点击事件
     * @param position
     */
    @Override
    public void onAdapterClick(int position, RecommendShopBean bean) {
        // Opens merchant details for the tapped shop, passing its id under the same "id" key that
        // type 1 banners use.
        startActivity(new Intent(mActivity,RecommendMerchantsDrtailsActivity.class).putExtra("id",bean.id));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clearing every pending message ends the three-second loop, which would otherwise keep
        // posting itself and moving vp after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
