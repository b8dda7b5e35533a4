/*
 * Routes an image string either to the app-wide loader or to a drawable resource, choosing by the
 * text it contains.
 */
package com.melvirio.guxiangshangcheng.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.melvirio.guxiangshangcheng.app.MyApplication;

public class ImageUtil {

    public static void setImagePhone(String logo, ImageView ivLogo) {
        if (TextUtils.isEmpty(logo) || ivLogo == null) {
            return;
        }
        // Order matters: text with http loads as is even if it contains .png; other .png paths get
        // the fixed host prefix, .jpg paths stay unprefixed, and anything else must be a numeric
        // resource id or Integer.valueOf throws NumberFormatException.
        if (logo.contains("http")) {
            MyApplication.imageLoader.loadImage(logo, ivLogo);
        } else if (logo.contains(".png")) {
            MyApplication.imageLoader.loadImage("https://admin.shop.example" + logo, ivLogo);
        } else if (logo.contains(".jpg")) {
            MyApplication.imageLoader.loadImage(logo, ivLogo);
        } else {
            int logoID = Integer.valueOf(logo);
            ivLogo.setImageResource(logoID);
        }
    }

    public static void getYuanJiao() {
    }
}
