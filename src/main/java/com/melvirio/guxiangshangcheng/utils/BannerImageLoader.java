/*
 * Supplies banner item views: each is inflated from the chosen layout, then filled by casting the
 * banner entry to BannerList and passing its image field to ImageUtil.setImagePhone.
 */
package com.melvirio.guxiangshangcheng.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.BannerList;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<View> {

    private static final long serialVersionUID = 1L;
    private int layoutId;

    public BannerImageLoader() {
        this.layoutId = R.layout.item_banner;
    }

    public BannerImageLoader(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View createImageView(Context context) {
        View container = View.inflate(context, layoutId, null);
        return container;
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        // The entry must be a BannerList or the cast throws ClassCastException; the layout needs
        // an iv_banner view, since a missing one yields null and ImageUtil then loads nothing.
        BannerList bannerList = (BannerList) path;
        ImageView ivBanner = view.findViewById(R.id.iv_banner);
        ImageUtil.setImagePhone(bannerList.bannerImg, ivBanner);
    }
}
