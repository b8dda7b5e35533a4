/*
 * Identity-verification form: a name, an 18-character ID number, and photos of the card's front
 * and back. Tapping an image stores the slot in type (1 front, 2 reverse) and opens the upload
 * dialog from BaseImageActivity. The base class returns the picked image through
 * getImageBitmap(Uri, String, Bitmap), which starts a 1:1 crop. onActivityResult then stores the
 * cropped image's paths for that slot and shows its bitmap through getImageBitmap(Bitmap). Submit
 * checks that every field and both images are present.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseImageActivity;
import com.theartofdev.edmodo.cropper.CropImage;

public class AutonymActivity extends BaseImageActivity implements View.OnClickListener {

	private EditText et_autonym_name,et_autonym_horn;
	private ImageView iv_autonym_front,iv_autonym_reverse;
	private TextView tv_autonym_submit;
	/**
	 * Filesystem paths resolved by getImagePath from the cropped Uri; each stays null until a crop
	 * for its slot comes back.
	 */
	public String frontPhone;
	public String reversePhone;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("实名认证").create();
	}
	
	@Override
	public void initContent(Bundle bundle) {
		setContent(R.layout.activity_autonym);
	}
	
	@Override
	public void initView() {
		super.initView();
		
		this.et_autonym_name = findViewById(R.id.et_autonym_name);
		this.et_autonym_horn = findViewById(R.id.et_autonym_horn);
		this.iv_autonym_front = findViewById(R.id.iv_autonym_front);
		this.iv_autonym_reverse = findViewById(R.id.iv_autonym_reverse);
		this.tv_autonym_submit = findViewById(R.id.tv_autonym_submit);
		
		this.iv_autonym_front.setOnClickListener(this);
		this.iv_autonym_reverse.setOnClickListener(this);
		this.tv_autonym_submit.setOnClickListener(this);
	}
	/**
	 * Shared by onClick, onActivityResult and getImageBitmap(Bitmap) to route a result to the
	 * right slot. It is 0 until the first image tap, and the latest tap wins: if the user taps
	 * front, cancels, then taps reverse, the next crop lands in slot 2.
	 */
	public int type = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_autonym_front:
			type =1;
			dialogUpload.showDialog();
			break;
		case R.id.iv_autonym_reverse:
			type =2;
			dialogUpload.showDialog();

			break;
		case R.id.tv_autonym_submit:
			String autonym_name = et_autonym_name.getText().toString();
			String idNumber = et_autonym_horn.getText().toString();
			
			if (TextUtils.isEmpty(autonym_name)) {
				AtyUtils.showShort(mActivity, "请输入姓名", false);
				return;
			}
			if (TextUtils.isEmpty(idNumber)) {
				AtyUtils.showShort(mActivity, "请输入身份证号", false);
				return;
			}
			// Only the length is checked. A 17- or 19-character value is rejected, and any
			// 18-character text passes.
			if (idNumber.length()!=18) {
				AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
				return;
			}
			// Image presence is judged by imagePath1 and imagePath2 from Uri.getPath, not by the
			// resolved frontPhone and reversePhone.
			if (TextUtils.isEmpty(imagePath1)) {
				AtyUtils.showShort(mActivity, "请设置身份证正面", false);
				return;
			}
			if (TextUtils.isEmpty(imagePath2)) {
				AtyUtils.showShort(mActivity, "请再次输入手机", false);
				return;
			}
			break;
		}
	}
	/**
	 * Start as empty strings so TextUtils.isEmpty reads a slot with no chosen image as missing.
	 */
	String imagePath1 = "";
	String imagePath2 ="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only crop results are handled here; other request codes go to super alone.
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (result != null) {
				final Uri resultUri = result.getUri();
				if (resultUri != null) {
					// With type 0, neither path is stored, and getImageBitmap(Bitmap) also ignores
					// the bitmap.
					if (type == 1) {
						imagePath1 = resultUri.getPath();
						frontPhone = getImagePath(resultUri);
					}else if (type == 2) {
						imagePath2 = resultUri.getPath();
						reversePhone = getImagePath(resultUri);
					}
					// uriToBitmap comes from the base class; the bitmap it returns is placed into
					// the ImageView picked by type.
					getImageBitmap(uriToBitmap(mActivity, result.getUri()));
				}	
			}
		}
	}
	
	@Override
	public void getImageBitmap(Uri uri, String imagePath, Bitmap bitmap) {
		CropImage.activity(uri).setAspectRatio(1, 1).start(AutonymActivity.this);
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void getImageBitmap(Bitmap b) {
		if (type == 1) {
			this.iv_autonym_front.setImageBitmap(b);
		}else if (type == 2) {
			this.iv_autonym_reverse.setImageBitmap(b);
		}
	}
	 /**
	  * Resolves a file path for a Uri. No scheme or a file scheme gives uri.getPath(). A content
	  * scheme queries the MediaStore DATA column and reads it from the first row. Any other
	  * scheme, or a null cursor, returns null.
	  */
	 private String getImagePath(Uri uri) {
		 String path = null; 
		 if (null == uri) {
			 Log.e("getImagePath", "uri return null");
			 return null;
		 }
		 Log.e("getImagePath", uri.toString());
		 
		 String scheme = uri.getScheme(); 
		 if (null == scheme) {
			 path = uri.getPath();
		 }else if (ContentResolver.SCHEME_FILE.equals(scheme)) {//file
			 path = uri.getPath();
		 }else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) { //content
			 String[] projection = new String[] {MediaStore.Images.Media.DATA}; 
			 Cursor cursor = this.getContentResolver().query(uri, projection, null,null, null); 
			 if (cursor!=null) {
				 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				 cursor.moveToFirst(); 
				 path = cursor.getString(column_index);
				 cursor.close();
			 }
		 }
		 return path;
	} 
}
