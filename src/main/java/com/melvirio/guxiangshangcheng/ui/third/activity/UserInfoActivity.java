/*
 * Profile editing screen that loads the user's info through the presenter and lets the user change
 * the avatar, nickname, region and signature before uploading them together. initData builds the
 * region wheel dialog and requests the info, and setUserInfo fills the fields and records
 * province, city and district. onGetAddressArea later overwrites these three values. The avatar
 * path comes either from the downloaded image or from a square crop returned in onActivityResult.
 * A successful save posts a UserInfoEvent on the bus and closes the screen.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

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
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfImageActivity;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseImageActivity;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.dialog.AreaWheelDialog3;
import com.melvirio.guxiangshangcheng.event.UserInfoEvent;
import com.melvirio.guxiangshangcheng.presenter.UserInfoPresenter;
import com.melvirio.guxiangshangcheng.view.UserInfoView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import zm.bus.event.BusProvider;
import zm.imageloader.LoadingBitmapListener;

public class UserInfoActivity extends BaseImageActivity<UserInfoPresenter> implements UserInfoView, View.OnClickListener, AreaWheelDialog3.OnGetAddressAreaListener {

    private SuperImageView iv_user_avatar;
    private EditText et_user_name;
    private TextView tv_user_operatingcenter;
    private TextView tv_user_silt;
    private EditText et_user_signature;
    private TextView tv_user_baocun;
    /**
     * Created once in initData and reused for every tap on the region field.
     */
    AreaWheelDialog3 dialog3;
    /**
     * Local file sent as the avatar; it stays empty until either the downloaded avatar is saved to
     * a file or a crop result sets it.
     */
    private String imagePath;
    /**
     * province, city and district are what gets uploaded; the region TextView only displays them
     * and is checked for emptiness.
     */
    String province;
    String city;
    String district;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("个人信息")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        et_user_name = findViewById(R.id.et_user_name);
        tv_user_operatingcenter = findViewById(R.id.tv_user_operatingcenter);
        tv_user_silt = findViewById(R.id.tv_user_silt);
        et_user_signature = findViewById(R.id.et_user_signature);
        tv_user_baocun = findViewById(R.id.tv_user_baocun);
        tv_user_baocun.setOnClickListener(this);
        tv_user_operatingcenter.setOnClickListener(this);
        tv_user_silt.setOnClickListener(this);
        iv_user_avatar.setOnClickListener(this);
    }
    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_info);
    }

    @Override
    public void initData() {
        dialog3 = new AreaWheelDialog3(mActivity);
        dialog3.setOnAddressAreaListener(this);
        // Listener is set before the info request, so region picks and loaded info both update the
        // same three fields.
        mPresenter.getUserInfo();
    }

    @Override
    public void setUserInfo(UserInfo info) {
        // A null info leaves every field and the region values untouched.
        if (info != null){
            et_user_name.setText(info.nickName);
            // The downloaded avatar is written to a file so that saving without picking a new
            // image can still upload one. Until that load succeeds, imagePath stays empty and
            // saving is refused; a cropped image picked before the load ends is kept.
            AfApplication.imageLoader.loadImage(info.headImg,iv_user_avatar,R.mipmap.loge,new LoadingBitmapListener() {
                @Override
                public void loadingBitmapSuccess(Bitmap bitmap) {
                    File file = AfImageActivity.bitmapToFile(bitmap);
                    if (TextUtils.isEmpty(imagePath)) imagePath = file.getPath();
                }

                @Override
                public void loadingBitmapFailed() {
                }
            });
            tv_user_operatingcenter.setText(info.operationCenter);
            // Joins the three parts with no separator, while onGetAddressArea adds spaces: parts
            // "A", "B", "C" show as "ABC" here but as "A B C" after a pick.
            tv_user_silt.setText(info.province+info.city+info.country);
            et_user_signature.setText(info.memberSign);
            province = info.province;
            city = info.city;
            district = info.country;
        }
    }

    @Override
    public void setUpdateUserInfoMessage() {
        // Bus subscribers receive a UserInfoEvent carrying 1 before this screen closes.
        BusProvider.getInstance().post(new UserInfoEvent(1));
        AtyUtils.showShort(mActivity,"修改成功",false);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_user_avatar:
                // Avatar tap opens the upload dialog that is inherited from the base image
                // activity.
                dialogUpload.showDialog();
                break;
            case R.id.tv_user_silt:
                dialog3.showAreaWheelDialog("选择所在地");
                break;
            case R.id.tv_user_operatingcenter:

                break;
            case R.id.tv_user_baocun:
                String userName = et_user_name.getText().toString();
                String addressText = tv_user_silt.getText().toString();
                String signature = et_user_signature.getText().toString();
                // Avatar is checked first, then nickname, displayed region and signature; the
                // first empty one is reported in a toast and stops the save.
                if (TextUtils.isEmpty(imagePath)){
                    AtyUtils.showShort(mActivity,"请选择头像",false);
                    return;
                }else if (TextUtils.isEmpty(userName)){
                    AtyUtils.showShort(mActivity,"请输入昵称",false);
                    return;
                }else if (TextUtils.isEmpty(addressText)){
                    AtyUtils.showShort(mActivity,"选择所在地址",false);
                    return;
                }else if (TextUtils.isEmpty(signature)){
                    AtyUtils.showShort(mActivity,"请输入一个签名展示一下自己",false);
                    return;
                }else {
                    // Region is sent as the three stored parts, not as the displayed text, and the
                    // avatar as a File built from imagePath.
                    mPresenter.getUpdateUserInfo(userName,province,city,district,signature,new File(imagePath));
                }
                break;
        }
    }

    @Override
    public void onGetAddressArea(String province, String city, String district) {
        // Display text and the three stored values are updated together, so the upload matches
        // what the user sees.
        tv_user_silt.setText(province +" "+city+" "+district);
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    public void getImageBitmap(Uri uri, String imagePath, Bitmap bitmap) {
        // Only the uri is used; the picked image goes through a 1:1 crop, and its result comes
        // back through onActivityResult.
        CropImage.activity(uri).setAspectRatio(1, 1).start(this);
    }

    @Override
    public void getImageBitmap(Bitmap bitmap) {
        iv_user_avatar.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the base class handling above.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled or failed crop leaves imagePath and the preview unchanged.
            if (result != null && result.getUri() != null) {
                // If getImagePath returns null, imagePath becomes null and the next save is
                // refused with "请选择头像".
                imagePath = getImagePath(result.getUri());
                Bitmap bitmap = uriToBitmap(mActivity, result.getUri());
                getImageBitmap(bitmap);
            }
        }
    }

    /**
     * Resolves a uri to a filesystem path. A missing scheme or "file" uses the uri's path, and
     * "content" reads the MediaStore DATA column from the first row. Any other scheme, or a null
     * cursor, returns null.
     */
    private String getImagePath(Uri uri) {
        String path = null;
        if (uri == null) {
            Log.e("getImagePath", "uri return null");
            return null;
        }
        Log.e("getImagePath", uri.toString());
        String uriSchema = uri.getScheme();
        if (uriSchema == null) {
            path = uri.getPath();
        } else if ("file".equals(uriSchema)) {
            path = uri.getPath();
        } else if ("content".equals(uriSchema)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column.
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                // The boolean result of moveToFirst is not checked before the value is read from
                // the row.
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
                cursor.close();
            }
        }
        return path;
    }

}
