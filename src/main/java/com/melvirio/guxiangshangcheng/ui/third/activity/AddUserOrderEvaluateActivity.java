/*
 * Lets the user rate and review each goods line of an order. initData inflates one row per goods
 * entry into a container, in list order. Each row's photo picker reports its 1-based position as
 * its request code, so onActivityResult can route picked images back to child requestCode - 1. On
 * submit the rows are read back by the same index, and each needs a nonzero rating and some text.
 * One presenter call is then made per entry; the presenter's success callback shows a toast and
 * finishes.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.app.MyApplication;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.OrderTalkBean;
import com.melvirio.guxiangshangcheng.bean.UserOrderBean;
import com.melvirio.guxiangshangcheng.bean.UserOrderListBean;
import com.melvirio.guxiangshangcheng.bean.ValuateListBean;
import com.melvirio.guxiangshangcheng.presenter.AddUserOrderEvaluatePresenter;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.melvirio.guxiangshangcheng.view.AddUserOrderEvaluateView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价订单
 * 
 */
public class AddUserOrderEvaluateActivity extends
		BaseActivity<AddUserOrderEvaluatePresenter> implements View.OnClickListener,
		AddUserOrderEvaluateView {
	private UserOrderBean item;
	private LinearLayout ll_user;
	private TextView tv_add_submit;
	private List<ValuateListBean> list;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black).setTitle("评价").create();
	}
	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		item = (UserOrderBean) intent.getSerializableExtra("item");
	}

	@Override
	public AddUserOrderEvaluatePresenter initPresenter() {
		return new AddUserOrderEvaluatePresenter();
	}
	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_userorder);
	}
	@Override
	public void initView() {
		super.initView();
		ll_user = findViewById(R.id.ll_user);
		tv_add_submit = findViewById(R.id.tv_add_submit);
		tv_add_submit.setOnClickListener(this);
	}

	@Override
	public void initData() {
		list = new ArrayList<ValuateListBean>();
		// Rows are later looked up by the same index i, so the container must hold only these rows
		// and in this order.
		for (int i = 0; i < item.goodsList.size(); i++) {
			// request code is the 1-based position of the item's row
			final int requestCode = i + 1;
			UserOrderListBean userListBean = item.goodsList.get(i);
			View itemView = LayoutInflater.from(mActivity).inflate(
					R.layout.item_talk, null);
			ImageView image = itemView
					.findViewById(R.id.iv_user_order_img);
			TextView title = itemView
					.findViewById(R.id.tv_user_order_name);
			TextView spcename = itemView
					.findViewById(R.id.tv_user_order_spcename);
			TextView price = itemView
					.findViewById(R.id.tv_user_order_price);
			TextView number = itemView
					.findViewById(R.id.tv_user_order_amount);
			RatingBar ratingBar = itemView
					.findViewById(R.id.rating_bar_2);
			EditText et_add_context = itemView
					.findViewById(R.id.et_add_context);
			PhotoPickerGridView mPhotoPickerGridView = itemView
					.findViewById(R.id.mPhotoPickerGridView);
			ImageUtil.setImagePhone(userListBean.goodsMainImg, image);
			number.setText("x" + userListBean.goodsCount);
			title.setText(userListBean.goodsName);
			price.setText(userListBean.goodsPrice);
			spcename.setText(userListBean.SpecValues);
			// Each row gets its own loader so the request code it reports identifies that row.
			// Images are displayed through the app-wide image loader.
			mPhotoPickerGridView
					.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {
						@Override
						public void loadImage(String path,
								ImageView imageView) {
							MyApplication.imageLoader.loadImage(path, imageView);
						}
						@Override
						public int getRequestCode() {
							return requestCode;
						}
					});
			ll_user.addView(itemView);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_submit:
			List<OrderTalkBean> mList = new ArrayList<OrderTalkBean>();
			// Every row is validated before any request goes out. The first row with a zero rating
			// or empty text aborts the submit and names its 1-based position; for example, a blank
			// second row stops with 2.
			for (int i = 0; i < item.goodsList.size(); i++) {
				OrderTalkBean bean = new OrderTalkBean();
				UserOrderListBean listBean = item.goodsList.get(i);
				View view = ll_user.getChildAt(i);
				RatingBar ratingBar = view
						.findViewById(R.id.rating_bar_2);
				EditText et_add_context = view
						.findViewById(R.id.et_add_context);
				PhotoPickerGridView mPhotoPickerGridView = view
						.findViewById(R.id.mPhotoPickerGridView);
				// A rating of 0 means the row was left unrated.
				float num = ratingBar.getRating();
				if (num == 0) {
					AtyUtils.showShort(mActivity, "请给第" + (i + 1) + "个商品打分",
							false);
					return;
				}
				// String concatenation turns the float into text, so a four-star rating becomes
				// "4.0".
				bean.evaluateVal = num + "";
				String context = et_add_context.getText().toString();
				if (TextUtils.isEmpty(context)) {
					AtyUtils.showShort(mActivity, "请输入第" + (i + 1)
							+ "个商品评价内容", false);
					return;
				}
				bean.evaluateInfo = context;
				bean.goodsId = listBean.goodsId;
				bean.orderItemId = listBean.orderItemId;
				// Keeps the photo paths collected in this row's picker for upload.
				bean.img = mPhotoPickerGridView.getPhotoPaths();
				mList.add(bean);
			}
			// One loading indicator covers all the per-item requests that follow.
			showLoading("正在评论......");
			// Each entry is sent on its own. fastjson serialises a one-element ValuateListBean
			// list to a JSON array string, and that string goes out with the entry's image files,
			// its index j and the full list.
			for (int j = 0; j < mList.size(); j++) {
				OrderTalkBean bean = mList.get(j);
				ValuateListBean listBean = new ValuateListBean();
				listBean.goodsId = bean.goodsId;
				listBean.evaluateVal = bean.evaluateVal;
				listBean.evaluateInfo = bean.evaluateInfo;
				listBean.orderItemId = bean.orderItemId;
				List<ValuateListBean> list = new ArrayList<ValuateListBean>();
				list.add(listBean);
				JSONArray valuate = JSONArray.parseArray(JSON
						.toJSONString(list));
				List<File> imageFiles = new ArrayList<File>();

				// Turns each picked photo path into a File for upload.
				for (int k = 0; k < bean.img.size(); k++) {
					imageFiles.add(new File(bean.img.get(k)));
				}
				mPresenter.getAddUserTalkMessage(item.orderId,
						valuate.toJSONString(), bean.orderItemId, imageFiles, j,
						mList);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results marked OK that carry data are handled. requestCode is the 1-based row
		// number from the row's loader, so row 1 maps to child 0.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				View view = ll_user.getChildAt(requestCode - 1);
				PhotoPickerGridView mPhotoPickerGridView = view
						.findViewById(R.id.mPhotoPickerGridView);
				// Paths selected in the picker arrive under the select_result extra and are
				// appended to that row's existing photos.
				ArrayList<String> imageList = data
						.getStringArrayListExtra("select_result");
				mPhotoPickerGridView.addPhotos(imageList);
			}
		}
	}

	@Override
	public void setAddUserOrderMessage() {
		databaseList();
		AtyUtils.showShort(mActivity, "评论成功", false);
		finish();
	}
}
