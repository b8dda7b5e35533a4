/*
 * Shows a swipeable first-run guide built from images that GuidePresenter supplies. initData asks
 * the presenter for pictures, and the presenter answers through setGuidePic. That method builds
 * one GuideFragment per image, a matching row of indicator dots, and stores the page count in
 * pics. Page advances come back through onCallback into changePage: it moves to the next page, or
 * on the last page clears the first-run flag and opens MainActivity. The skip and confirm buttons
 * open MainActivity directly.
 */
package com.melvirio.guxiangshangcheng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.MainActivity;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.GuideList;
import com.melvirio.guxiangshangcheng.presenter.GuidePresenter;
import com.melvirio.guxiangshangcheng.ui.first.fragment.GuideFragment;
import com.melvirio.guxiangshangcheng.view.GuideView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity<GuidePresenter> implements GuideView, OnCallbackListener, View.OnClickListener {

    private LinearLayout ll_points;
    private ViewPager vp_guide;
    private TextView tv_skip, tv_confirm;

    /**
     * Page count, starting at 1 so that changePage treats position 0 as the last page until
     * setGuidePic replaces it with the real image count.
     */
    private int pics = 1;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_guide);
    }

    @Override
    public GuidePresenter initPresenter() {
        return new GuidePresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Registers this activity as the presenter's view, which is how setGuidePic gets called
        // with the loaded list.
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        super.initView();
        ll_points = findViewById(R.id.ll_points);
        vp_guide = findViewById(R.id.vp_guide);
        tv_skip = findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * Receives the listener calls from the GuideFragment pages (each one is given this activity);
     * only position is used and the extra objects are ignored.
     */
    @Override
    public void onCallback(int position, Object... objects) {
        changePage(position);
    }

    /**
     * With pics = 3, position 0 moves to page 1 and position 2 takes the finishing branch. The
     * finishing branch stores isFrist = false so LoginActivity's first-run check skips the guide
     * next time.
     */
    private void changePage(int position) {
        if (position == pics - 1) {
            getSharedPreferences("guxiangshangcheng", Context.MODE_PRIVATE).edit().putBoolean("isFrist", false).apply();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Called after finish so the fade pair applies to this transition instead of the
            // default slide.
            overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
        } else {
            vp_guide.setCurrentItem(position + 1);
        }
    }

    @Override
    public void initData() {
        mPresenter.setGuidePic();
    }

    @Override
    public void onClick(View v) {
        // Both buttons fall through to one branch; this path opens MainActivity without writing
        // the isFrist flag.
        switch (v.getId()) {
            case R.id.tv_confirm: // 立即体验
            case R.id.tv_skip: // 跳过
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void setGuidePic(GuideList data) {
        AtyUtils.i("测试引导页", "是" + data.getImgList());
        // A null or empty list leaves the pager without an adapter and pics at 1.
        if (data.getImgList() != null && data.getImgList().size() > 0) {
            pics = data.getImgList().size();
            // Setting the offscreen limit to the page count keeps every guide fragment alive, so
            // swiping back never recreates one.
            vp_guide.setOffscreenPageLimit(pics);
            List<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < pics; i++) {
                fragments.add(new GuideFragment(i, data.getImgList().get(i), this));
                // 添加指示点
                ImageView ivPoint = new ImageView(mActivity);
                // Only the first dot starts selected, matching the pager's initial page 0.
                ivPoint.setImageResource(i == 0 ? R.drawable.guide_point_selected : R.drawable.guide_point_normal);
                LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot, including the first, gets an 8dp left margin, converted to pixels for
                // the device density.
                pointParams.setMargins(AtyUtils.dip2px(mActivity, 8), 0, 0, 0);
                ll_points.addView(ivPoint, pointParams);
            }
            ZmPagerAdapter pagerAdapter = new ZmPagerAdapter(mFragmentManager, fragments);
            vp_guide.setAdapter(pagerAdapter);
            vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Starts at 0, the index of the dot marked selected when the dots were built.
                private int lastIndex;// 记录上次的索引

                @Override
                public void onPageSelected(int position) {
                    // 更改指示点
                    for (int i = 0; i < ll_points.getChildCount(); i++) {
                        ImageView ivPoint = (ImageView) ll_points.getChildAt(i);
                        // The confirm button is visible only on the last page; on any other page
                        // it is hidden and any hidden dot is made visible again.
                        if (position == pics - 1) {
                            tv_confirm.setVisibility(View.VISIBLE);
                        } else {
                            tv_confirm.setVisibility(View.GONE);
                            if (ivPoint.getVisibility() == View.GONE) {
                                ivPoint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    ((ImageView) ll_points.getChildAt(lastIndex)).setImageResource(R.drawable.guide_point_normal);
                    ((ImageView) ll_points.getChildAt(position)).setImageResource(R.drawable.guide_point_selected);
                    // Swapping images on the old and new dot keeps exactly one dot selected. If
                    // position equals lastIndex, the second call wins and the dot stays selected.
                    lastIndex = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
}
