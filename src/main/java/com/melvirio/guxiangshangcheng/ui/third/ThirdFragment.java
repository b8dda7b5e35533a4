/*
 * Shows the profile tab: avatar, name, level label, three saved-item counts and a set of entries
 * that open other screens. ThirdPresenter loads the profile and the shop application status and
 * hands them back through setUserInfo and setUserShopApply. Bus events for login, profile changes
 * and applications trigger those loads again. While the user is not logged in, onClick sends every
 * tap to the login screen; otherwise it picks a screen by view id. The shop and shopApplyBean
 * fields are written by setUserShopApply and cleared on logout, and they decide what a tap on the
 * enter item does.
 */
package com.melvirio.guxiangshangcheng.ui.third;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseFragment;
import com.melvirio.guxiangshangcheng.bean.ShopApplyBean;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.event.ApplyEnterEvent;
import com.melvirio.guxiangshangcheng.event.LoginEvent;
import com.melvirio.guxiangshangcheng.event.UserInfoEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.presenter.ThirdPresenter;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.WebViewActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.AboutUsActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.AdvanceAvtivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.ApplyEnterActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.ContactServiceAvtivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.DealershipActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.DrumbeatActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.LogisticsActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.SttingActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserAddressActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserCollectMerchantsActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserCommodityActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserInfoActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserInviteActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserOrderActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserWalletActivity;
import com.melvirio.guxiangshangcheng.view.ThirdView;
import com.squareup.otto.Subscribe;

public class ThirdFragment extends BaseFragment<ThirdPresenter> implements View.OnClickListener, ThirdView {

	private ImageView iv_user_avatar;
	/**
	 * tv_third_merchant, tv_third_goods and tv_third_drumbeat only show counts; taps on those
	 * sections are taken by the LinearLayout containers below.
	 */
	private TextView tv_third_name, tv_third_grade, tv_third_merchant,
			tv_third_goods, tv_third_drumbeat, tv_third_order,
			tv_third_obligation, tv_third_shipments, tv_third_delivery,
			tv_third_accomplish, tv_third_wallet, tv_third_payment,
			tv_third_agency, tv_third_logistics, tv_third_silt,
			tv_third_invite, tv_third_enter, tv_third_aboutus,
			tv_third_service, tv_third_officialaccounts, tv_third_setting;
	private LinearLayout ll_third_merchant;
	private LinearLayout ll_third_goods;
	private LinearLayout ll_third_drumbeat;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout_ attributes are not
		// applied.
		return inflater.inflate(R.layout.fragment_third, null);
	}

	@Override
	public ThirdPresenter initPresenter() {
		return new ThirdPresenter();
	}

	@Override
	public void onAttachView() {
		super.onAttachView();
		// Registers this fragment as the presenter's ThirdView, the target of its setUserInfo and
		// setUserShopApply calls.
		mPresenter.onAttach(this);
	}

	@Override
	public void initView(View contentView) {
		// Every view used later is looked up here, so initView must run before initData, onClick
		// or any bus event touches these fields.
		iv_user_avatar = contentView.findViewById(R.id.iv_user_avatar);
		tv_third_name = contentView.findViewById(R.id.tv_third_name);
		tv_third_grade = contentView.findViewById(R.id.tv_third_grade);
		tv_third_merchant = contentView.findViewById(R.id.tv_third_merchant);
		ll_third_merchant = contentView.findViewById(R.id.ll_third_merchant);
		tv_third_goods = contentView.findViewById(R.id.tv_third_goods);
		ll_third_goods = contentView.findViewById(R.id.ll_third_goods);
		tv_third_drumbeat = contentView.findViewById(R.id.tv_third_drumbeat);
		ll_third_drumbeat = contentView.findViewById(R.id.ll_third_drumbeat);
		tv_third_order = contentView.findViewById(R.id.tv_third_order);
		tv_third_obligation = contentView.findViewById(R.id.tv_third_obligation);
		tv_third_shipments = contentView.findViewById(R.id.tv_third_shipments);
		tv_third_delivery = contentView.findViewById(R.id.tv_third_delivery);
		tv_third_accomplish = contentView.findViewById(R.id.tv_third_accomplish);
		tv_third_wallet = contentView.findViewById(R.id.tv_third_wallet);
		tv_third_payment = contentView.findViewById(R.id.tv_third_payment);
		tv_third_agency = contentView.findViewById(R.id.tv_third_agency);
		tv_third_logistics = contentView.findViewById(R.id.tv_third_logistics);
		tv_third_silt = contentView.findViewById(R.id.tv_third_silt);
		tv_third_invite = contentView.findViewById(R.id.tv_third_invite);
		tv_third_enter = contentView.findViewById(R.id.tv_third_enter);
		tv_third_aboutus = contentView.findViewById(R.id.tv_third_aboutus);
		tv_third_service = contentView.findViewById(R.id.tv_third_service);
		tv_third_officialaccounts = contentView.findViewById(R.id.tv_third_officialaccounts);
		tv_third_setting = contentView.findViewById(R.id.tv_third_setting);
		// 我的
		iv_user_avatar.setOnClickListener(this);
		// All clickable views share this fragment as listener and onClick tells them apart by id;
		// the count TextViews are not registered.
		tv_third_name.setOnClickListener(this);
		tv_third_grade.setOnClickListener(this);
		ll_third_merchant.setOnClickListener(this);
		ll_third_goods.setOnClickListener(this);
		ll_third_drumbeat.setOnClickListener(this);
		tv_third_order.setOnClickListener(this);
		tv_third_obligation.setOnClickListener(this);
		tv_third_shipments.setOnClickListener(this);
		tv_third_delivery.setOnClickListener(this);
		tv_third_accomplish.setOnClickListener(this);
		tv_third_wallet.setOnClickListener(this);
		tv_third_payment.setOnClickListener(this);
		tv_third_agency.setOnClickListener(this);
		tv_third_logistics.setOnClickListener(this);
		tv_third_silt.setOnClickListener(this);
		tv_third_invite.setOnClickListener(this);
		tv_third_aboutus.setOnClickListener(this);
		tv_third_service.setOnClickListener(this);
		tv_third_officialaccounts.setOnClickListener(this);
		tv_third_setting.setOnClickListener(this);
		tv_third_enter.setOnClickListener(this);
	}

	/**
	 * True when the user may open the application form, that is when no application exists or the
	 * last one was refused. It starts false and stays false until setUserShopApply runs.
	 */
	boolean shop;
	/**
	 * Latest application returned by the presenter; null before the first result, when none
	 * exists, and after logout.
	 */
	ShopApplyBean shopApplyBean;

	@Override
	public void onClick(View v) {
		// The login check comes first, so while logged out every registered view, including the
		// grade label, opens LoginActivity.
		if (API.isLogin()) {
			switch (v.getId()) {
			case R.id.iv_user_avatar:
				startActivity(new Intent(mActivity, UserInfoActivity.class));
				break;
			case R.id.tv_third_name:
				startActivity(new Intent(mActivity, UserInfoActivity.class));
				break;
			// When logged in, a grade tap has no action.
			case R.id.tv_third_grade:
				break;
			case R.id.ll_third_drumbeat:
				startActivity(new Intent(mActivity, DrumbeatActivity.class));
				break;
			case R.id.ll_third_goods:
				startActivity(new Intent(mActivity, UserCommodityActivity.class));
				break;
			case R.id.ll_third_merchant:
				startActivity(new Intent(mActivity, UserCollectMerchantsActivity.class));
				break;
			// The five order entries open the same activity and differ only in the integer type
			// extra, 0 through 4 in this order.
			case R.id.tv_third_order:
				startActivity(new Intent(mActivity, UserOrderActivity.class)
						.putExtra("type", 0));
				break;
			case R.id.tv_third_obligation:
				startActivity(new Intent(mActivity, UserOrderActivity.class)
						.putExtra("type", 1));
				break;
			case R.id.tv_third_shipments:
				startActivity(new Intent(mActivity, UserOrderActivity.class)
						.putExtra("type", 2));
				break;
			case R.id.tv_third_delivery:
				startActivity(new Intent(mActivity, UserOrderActivity.class)
						.putExtra("type", 3));
				break;
			case R.id.tv_third_accomplish:
				startActivity(new Intent(mActivity, UserOrderActivity.class)
						.putExtra("type", 4));
				break;
			case R.id.tv_third_wallet:
				startActivity(new Intent(mActivity, UserWalletActivity.class));
				break;
			case R.id.tv_third_payment:
				startActivity(new Intent(mActivity, AdvanceAvtivity.class));
				break;
			case R.id.tv_third_agency:
				startActivity(new Intent(mActivity, DealershipActivity.class));
				break;
			case R.id.tv_third_logistics:
				startActivity(new Intent(mActivity, LogisticsActivity.class));
				break;
			case R.id.tv_third_silt:
				// Unlike the order entries, the address screen receives a boolean type extra.
				startActivity(new Intent(mActivity, UserAddressActivity.class)
						.putExtra("type", true));
				break;
			case R.id.tv_third_invite:
				startActivity(new Intent(mActivity, UserInviteActivity.class));
				break;
			case R.id.tv_third_enter:
				// When an application is allowed, open the form; otherwise only report the current
				// review status. Until the status has arrived a tap does nothing.
				if (shop) {
					startActivity(new Intent(mActivity,
							ApplyEnterActivity.class));
				} else if (shopApplyBean != null) {
					// shopApplyBean is only set by setUserShopApply with a non-null value;
					// statuses other than "0", "1" and "2" show nothing.
					switch (shopApplyBean.shopStatus) {
					case "0":
						AtyUtils.showShort(mActivity, "待审核请耐心等待", false);
						break;
					case "1":
						AtyUtils.showShort(mActivity, "已通过审核请等待客服与您联系",
								false);
						break;
					case "2":
						AtyUtils.showShort(mActivity, "入驻申请被拒绝请重新提交",
								false);
						break;
					}
				}
				break;
			case R.id.tv_third_aboutus:
				startActivity(new Intent(mActivity, AboutUsActivity.class));
				break;
			case R.id.tv_third_service:
				startActivity(new Intent(mActivity, ContactServiceAvtivity.class));
				break;
			case R.id.tv_third_officialaccounts:
				startActivity(new Intent(mActivity, WebViewActivity.class)
						.putExtra("type", 4));
				break;
			case R.id.tv_third_setting:
				startActivity(new Intent(mActivity, SttingActivity.class));
				break;
			}
		} else {
			startActivity(new Intent(mActivity, LoginActivity.class));
		}
	}

	@Override
	public void initData() {
		// Both loads run only when logged in; otherwise only the level label is hidden and the
		// other labels keep their layout defaults.
		if (API.isLogin()) {
			// 个人信息
			mPresenter.getUserInfo();
			mPresenter.setShopApply();
		} else {

			tv_third_grade.setVisibility(View.GONE);

		}
	}

	@Subscribe
	public void setUserInfoEvent(UserInfoEvent userInfoEvent) {
		// A profile change reloads the user info only; the shop status is left as it is.
		mPresenter.getUserInfo();
	}

	@Subscribe
	public void setLoginEvent(LoginEvent loginEvent) {
		// Type 1 reloads the profile and the shop status after login; type 2 resets the header and
		// the shop status to logged-out defaults; other types are ignored.
		if (loginEvent.type == 1) {
			mPresenter.getUserInfo();
			mPresenter.setShopApply();
		} else if (loginEvent.type == 2) {
			// Clearing both fields puts onClick's enter handling back into its waiting state,
			// where neither branch runs until a new status is loaded.
			shop = false;
			shopApplyBean = null;
			// The header returns to the placeholder avatar and zero counts, which setUserInfo
			// replaces on the next successful load.
			iv_user_avatar.setImageResource(R.mipmap.loge);
			tv_third_name.setText("请登录");
			tv_third_grade.setVisibility(View.GONE);
			tv_third_merchant.setText("0");
			tv_third_goods.setText("0");
			tv_third_drumbeat.setText("0");

		}

	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
		// A null result leaves the header unchanged; otherwise the profile is saved with
		// saveUserInfo before the views are filled.
		if (userInfo != null) {
			userInfo.saveUserInfo(mActivity);
			// Passes R.mipmap.loge, the same image the logout reset shows.
			AfApplication.imageLoader.loadImage(userInfo.headImg,
					iv_user_avatar, R.mipmap.loge);
			// The name falls back to the login phone when the nickname is empty. The level label
			// is shown only when levelName is non-empty, so a user without a level sees no empty
			// badge.
			if (!TextUtils.isEmpty(userInfo.nickName)) {
				tv_third_name.setText(userInfo.nickName);
			} else {
				tv_third_name.setText(userInfo.loginPhone);
			}
			if (!TextUtils.isEmpty(userInfo.levelName)) {
				tv_third_grade.setVisibility(View.VISIBLE);
				tv_third_grade.setText(userInfo.levelName);
			} else {
				tv_third_grade.setVisibility(View.GONE);
			}
			tv_third_merchant.setText(userInfo.scShopCount);
			tv_third_goods.setText(userInfo.scGoodsCount);
			tv_third_drumbeat.setText(userInfo.scPointCount);
		}
	}

	@Override
	public void setUserShopApply(ShopApplyBean userShopApply) {
		// Maps the status to shop: null (no application) or "2" gives true, and "0" or "1" gives
		// false. Any other status still replaces shopApplyBean but leaves shop unchanged, so a
		// previous "2" followed by an unknown status keeps the form reachable.
		if (userShopApply != null) {
			shopApplyBean = userShopApply;
			switch (shopApplyBean.shopStatus) {
			case "0":// 待审核
				shop = false;
				break;
			case "1":// 审核通过
				shop = false;
				break;
			case "2":// 拒绝申请
				shop = true;
				break;
			}
		} else {
			// 未申请
			shop = true;
		}
	}

	@Subscribe
	public void setApplyEnterEvent(ApplyEnterEvent applyEnterEvent) {
		// An ApplyEnterEvent refetches the status, so what the enter item does follows the newest
		// application.
		mPresenter.setShopApply();
	}

}
