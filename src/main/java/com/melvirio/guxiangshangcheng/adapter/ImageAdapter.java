/*
 * Loads each image path or URL into an item_img cell through the application's image loader and
 * opens a full-screen image pager on tap. The constructor's list is kept so that the whole set
 * travels in the Intent, and the tapped cell's position becomes the starting page.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.app.MyApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    ArrayList<String> images;
    public ImageAdapter(int layoutResId, @Nullable List<String> data) {

        super(R.layout.item_img, data);
        // The list is cast, not copied, so it must be an ArrayList for putStringArrayListExtra to
        // accept it.
        images = (ArrayList<String>) data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        MyApplication.imageLoader.loadImage(item,helper.getView(R.id.iv_img));
        final int position = helper.getLayoutPosition();
        helper.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                        .putExtra("page",position)
                        .putStringArrayListExtra("images",images));
            }
        });
    }
}
