/*
 * Builds a share poster from the user's profile and saves it as a JPEG. initData asks
 * UserInfoPresenter for the user info. setUserInfo fills in the invite-code image, the nickname
 * and invite code, and the level name. Tapping save asks for storage permissions first. Once they
 * are granted, ll_save_view is drawn into a bitmap and written under DCIM/Camera. The file is then
 * media-scanned and its path shown in a toast.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;

import com.anthonycr.grant.PermissionsResultAction;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.presenter.UserInfoPresenter;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.melvirio.guxiangshangcheng.view.UserInfoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成海报
 */
public class MakePictureActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView, View.OnClickListener {
	/**
	 * The whole region captured into the saved image; anything outside it is not part of the
	 * poster.
	 */
	private LinearLayout ll_save_view;
	private ImageView iv_qr_cord;
	private TextView tv_please;
	private TextView tv_name;
	private TextView tv_top;
	private TextView tv_bottom1;
	private TextView tv_bottom2;
	private TextView tv_bottom3;
	private TextView tv_save;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("生成海报")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_make_picture);
	}

	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}

	@Override
	public UserInfoPresenter initPresenter() {
		return new UserInfoPresenter();
	}

	@Override
	public void initView() {
		super.initView();
		ll_save_view = findViewById(R.id.ll_save_view);
		iv_qr_cord = findViewById(R.id.iv_qr_cord);
		tv_please = findViewById(R.id.tv_please);
		tv_name = findViewById(R.id.tv_name);
		tv_top = findViewById(R.id.tv_top);
		tv_bottom1 = findViewById(R.id.tv_bottom1);
		tv_bottom2 = findViewById(R.id.tv_bottom2);
		tv_bottom3 = findViewById(R.id.tv_bottom3);
		tv_save = findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The result arrives asynchronously in setUserInfo; until then the poster views keep their
		// layout defaults.
		mPresenter.getUserInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_save://保存
				// Both storage permissions are asked for together. The capture runs only in
				// onGranted, and onDenied just shows a toast.
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE },
						new PermissionsResultAction() {
					@Override
					public void onGranted() {
						Bitmap item_bmp = getViewBitmap(ll_save_view);
						// bitmapToFile returns null when writing fails, so the toast only appears
						// for a file that was actually written.
						File file[] = new File[1];
						file[0] = bitmapToFile(item_bmp);
						if (null != file && null != file[0]) {
							AtyUtils.showShort(mActivity, "图片已保存至" + file[0].getPath(), false);
						}
					}
					@Override
					public void onDenied(String permission) {
						AtyUtils.showShort(mActivity,"请开启存储权限",false);
					}
				});
				break;
		}
	}

	//截取一个View的画面
	public Bitmap getViewBitmap(View view) {
		if (view == null) {
			return null;
		}
		// Uses the measured size, so the view must already be measured. Bitmap.createBitmap throws
		// on a zero width or height. ARGB_8888 uses 4 bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	protected File bitmapToFile(Bitmap bitmap) {
		// The name is the current time in milliseconds plus ".jpeg", inside DCIM/Camera under the
		// external storage root.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
				File.separator + "DCIM/Camera", System.currentTimeMillis() + ".jpeg");
		File fileParent = file.getParentFile();
		// Creates DCIM/Camera if it is missing; the boolean result is not checked, and a failure
		// shows up as a FileNotFoundException below.
		fileParent.mkdirs();
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Setting file to null on either exception makes the method return null and skips the
			// media scan in finally.
			file = null;
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (null != out) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A failed write leaves file null, so neither the media scan nor the saved-path toast
			// names a file that was never written.
			if (null != file)
				AtyUtils.scanFile(mActivity, file.getAbsolutePath());
		}
		return file;
	}

	@Override
	public void setUserInfo(UserInfo info) {
		// Example: nickName "abc" and inviteCode "123" give "abc  (邀请码123)". An empty nickName
		// drops the name and its two spaces. A null info leaves every view unchanged.
		if (info!=null){
			ImageUtil.setImagePhone(info.inviteCodeImg,iv_qr_cord);
			tv_please.setText(SpannableStringUtils.getBuilder(TextUtils.isEmpty(info.nickName)?"":info.nickName+"  ")
					.append("(邀请码").append(info.inviteCode+")").create());
			if (!TextUtils.isEmpty(info.levelName)){
				tv_name.setText(info.levelName);
			}else {
				// An empty levelName writes a single space rather than leaving the previous text.
				tv_name.setText(" ");
			}
		}
	}

	@Override
	public void setUpdateUserInfoMessage() {

	}

}
