/*
 * Shows the user's referral earnings for two levels and their total, and lets the user switch
 * between two paged lists by tapping two tab panels. The presenter is attached in onAttachView and
 * asked for earnings in initData. The earnings reach the screen through the MyInviteView callback
 * setUserInfo, which fills the three amount labels. initData also gives the pager two
 * MyInviteFragment pages, built with 1 and 2, which the tabs select as pages 0 and 1, and onClick
 * restyles the panels and moves the pager together. The instructions link opens WebViewActivity
 * with type 5.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.MyInvitePageAdapter;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.presenter.MyInvitePresenter;
import com.melvirio.guxiangshangcheng.ui.WebViewActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.MyInviteFragment;
import com.melvirio.guxiangshangcheng.view.MyInviteView;
import com.melvirio.guxiangshangcheng.widget.MyInviteViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyInviteActivity extends BaseActivity<MyInvitePresenter> implements MyInviteView, View.OnClickListener {
    private LinearLayout ll_my_invite1;
    private TextView tv_invite_price1;
    private TextView tv_myinvite_ji1;
    private LinearLayout ll_my_invite2;
    private TextView tv_invite_price2;
    private TextView tv_myinvite_ji2;
    private TextView tv_invite_price;
    private TextView tv_invite_instructions;
    /**
     * Starts false. onClick sets it before restyling, and every ternary there reads it to decide
     * which panel gets the selected look.
     */
    public boolean secondTabSelected = false;
    private MyInviteViewPager vp_invite;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的推荐")
                .create();
    }

    @Override
    public MyInvitePresenter initPresenter() {
        return new MyInvitePresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_my_invite);
    }

    @Override
    public void initView() {
        super.initView();
        // These lookups need the layout set by setContent in initContent; without it findViewById
        // finds nothing.
        tv_invite_price = findViewById(R.id.tv_invite_price);
        tv_invite_instructions = findViewById(R.id.tv_invite_instructions);
        tv_invite_price1 = findViewById(R.id.tv_invite_price1);
        ll_my_invite1 = findViewById(R.id.ll_my_invite1);
        tv_invite_price2 = findViewById(R.id.tv_invite_price2);
        ll_my_invite2 = findViewById(R.id.ll_my_invite2);
        tv_myinvite_ji1 = findViewById(R.id.tv_myinvite_ji1);
        tv_myinvite_ji2 = findViewById(R.id.tv_myinvite_ji2);
        vp_invite = findViewById(R.id.vp_invite);
        vp_invite.setIsllevr(false);
        //设置条目的单击事件
        ll_my_invite1.setOnClickListener(this);
        ll_my_invite2.setOnClickListener(this);
        tv_invite_instructions.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only requests the earnings; the labels change only when setUserInfo is called through
        // MyInviteView.
        mPresenter.getInviteEarning();
        List<Fragment> lists = new ArrayList<>();
        // Fragment 1 sits at index 0 and fragment 2 at index 1, the indexes onClick passes to
        // setCurrentItem, so reordering this list would make each tab open the other list.
        lists.add(new MyInviteFragment(1));
        lists.add(new MyInviteFragment(2));
        MyInvitePageAdapter pageAdapter = new MyInvitePageAdapter(mFragmentManager, lists);
        vp_invite.setAdapter(pageAdapter);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // Each level label shows its raw income string, or the literal "0.0" when that string is
        // null or empty; TextUtils.isEmpty treats both alike.
        if (!TextUtils.isEmpty(userInfo.memberIncomeOne)) {
            tv_invite_price1.setText(userInfo.memberIncomeOne);
        } else {
            tv_invite_price1.setText("0.0");
        }
        if (!TextUtils.isEmpty(userInfo.memberIncomeTwo)) {
            tv_invite_price2.setText(userInfo.memberIncomeTwo);
        } else {
            tv_invite_price2.setText("0.0");
        }
        // An empty income counts as 0.00; the sum is shown to two decimals.
        if (!TextUtils.isEmpty(userInfo.memberIncomeOne) || !TextUtils.isEmpty(userInfo.memberIncomeTwo)) {
            double price = Double.valueOf(AtyUtils.get2Point(userInfo.memberIncomeOne))
                    + Double.valueOf(AtyUtils.get2Point(userInfo.memberIncomeTwo));
            tv_invite_price.setText(AtyUtils.get2Point(price));
        } else {
            tv_invite_price.setText("0.0");
        }
    }

    @Override
    public void onClick(View v) {
        // Both tab cases run the same styling steps after setting secondTabSelected. The chosen
        // panel gets the yellow top shape with white text, and the other gets the white shape with
        // hint-coloured text. Tapping tab 2, for example, sets the flag true, paints ll_my_invite2
        // yellow and ll_my_invite1 white, greys tab 1's two texts and shows page 1.
        switch (v.getId()) {
            case R.id.ll_my_invite1:
                secondTabSelected = false;
                ll_my_invite1.setBackgroundResource(secondTabSelected ? R.drawable.shape_solid_white_top_12dp : R.drawable.shape_solid_yellow_top_12dp);
                ll_my_invite2.setBackgroundResource(secondTabSelected ? R.drawable.shape_solid_yellow_top_12dp : R.drawable.shape_solid_white_top_12dp);
                tv_invite_price1.setTextColor(getResources().getColor(secondTabSelected ? R.color.colorTextHint : R.color.colorWhite));
                tv_myinvite_ji1.setTextColor(getResources().getColor(secondTabSelected ? R.color.colorTextHint : R.color.colorWhite));
                tv_invite_price2.setTextColor(getResources().getColor(secondTabSelected ? R.color.colorWhite : R.color.colorTextHint));
                tv_myinvite_ji2.setTextColor(getResources().getColor(secondTabSelected ? R.color.colorWhite : R.color.colorTextHint));
                vp_invite.setCurrentItem(0);
                break;
            case R.id.ll_my_invite2:
                secondTabSelected = true;
                ll_my_invite1.setBackgroundResource(secondTabSelected ? R.drawable.shape_solid_white_top_12dp : R.drawable.shape_solid_yellow_top_12dp);
                ll_my_invite2.setBackgroundResource(secondTabSelected ? R.drawable.shape_solid_yellow_top_12dp : R.drawable.shape_solid_white_top_12dp);
                tv_invite_price1.setTextColor(getResources().getColor(secondTabSelected ? R.color.colorTextHint : R.color.colorWhite));
                tv_myinvite_ji1.setTextColor(getResources().getColor(secondTabSelected ? R.color.colorTextHint : R.color.colorWhite));
                tv_invite_price2.setTextColor(getResources().getColor(secondTabSelected ? R.color.colorWhite : R.color.colorTextHint));
                tv_myinvite_ji2.setTextColor(getResources().getColor(secondTabSelected ? R.color.colorWhite : R.color.colorTextHint));
                vp_invite.setCurrentItem(1);
                break;
            case R.id.tv_invite_instructions:

                Intent intent = new Intent(mActivity, WebViewActivity.class)
                        .putExtra("type", 5);
                startActivity(intent);
                break;
        }
    }
}
