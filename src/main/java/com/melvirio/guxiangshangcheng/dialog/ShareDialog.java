/*
 * Bottom sheet offering four share targets plus cancel. showShare stores the content, and each tap
 * packs the stored fields into a ShareData and passes it to ShareSdkUtils.shareUrl. The button
 * decides the target code, and this dialog is passed as the PlatformActionListener. The sheet is
 * dismissed after every tap.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.share.ShareData;
import com.melvirio.guxiangshangcheng.share.ShareSdkUtils;

import java.util.HashMap;

public class ShareDialog extends BaseDialog implements PlatformActionListener {

	private TextView tv_share_wx;
	private TextView tv_share_wzone;
	private TextView tv_share_qq;
	private TextView tv_share_qzone;
	private TextView tv_share_cancel;

	public ShareDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_share,
				null);
		tv_share_wx = view.findViewById(R.id.tv_share_wx);
		tv_share_wzone = view.findViewById(R.id.tv_share_wzone);
		tv_share_qq = view.findViewById(R.id.tv_share_qq);
		tv_share_qzone = view.findViewById(R.id.tv_share_qzone);
		tv_share_cancel = view.findViewById(R.id.tv_share_cancel);

		tv_share_wx.setOnClickListener(this);
		tv_share_wzone.setOnClickListener(this);
		tv_share_qq.setOnClickListener(this);
		tv_share_qzone.setOnClickListener(this);
		tv_share_cancel.setOnClickListener(this);

		return initBottomInputMethodDialog(view, context);
	}

	/**
	 * Content kept between showShare and the button tap; each showShare call replaces all six
	 * values.
	 */
	private String title = "";
	private String text = "";
	private String imageUrl = "";
	private String url = "";
	private String imagePath = "";
	private Bitmap imageData = null;

	public void showShare(String title, String text, String imageUrl,
			String url, String imagePath, Bitmap imageData) {
		this.title = title;
		this.text = text;
		this.imageUrl = imageUrl;
		this.url = url;
		this.imagePath = imagePath;
		this.imageData = imageData;
		showDialog();
	}

	@Override
	public void onClick(View v) {
		ShareData data = new ShareData();
		// setShareData takes the fields in a different order from showShare (image path before
		// image URL, URL last), so keep the two in step when editing either.
		data.setShareData(title, text, imagePath, imageUrl, imageData, url);
		switch (v.getId()) {
		case R.id.tv_share_wx:
			ShareSdkUtils.shareUrl(3, data, this);
			break;
		case R.id.tv_share_wzone:
			ShareSdkUtils.shareUrl(4, data, this);
			break;
		case R.id.tv_share_qq:
			ShareSdkUtils.shareUrl(1, data, this);
			break;
		case R.id.tv_share_qzone:
			ShareSdkUtils.shareUrl(2, data, this);
			break;
		case R.id.tv_share_cancel:
			dismissDialog();
			break;
		}
		// Runs after every case, so the sheet closes after any button, share or cancel.
		dismissDialog();
	}

	/**
	 * The share result callbacks have empty bodies, so this dialog takes no action on success,
	 * error or cancel of a share.
	 */
	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {

	}

	@Override
	public void onCancel(Platform platform, int arg1) {

	}
}
