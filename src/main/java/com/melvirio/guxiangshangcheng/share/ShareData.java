/*
 * Plain holder for one share's title, text, image and link, which ShareSdkUtils.shareUrl reads
 * field by field.
 */
package com.melvirio.guxiangshangcheng.share;

import android.graphics.Bitmap;

/**
 * 分享内容 (one share payload for ShareSdkUtils)
 */
public class ShareData {

    public String title;
    public String text;
    public String imagePath;
    public String imageUrl;
    public Bitmap imageData;
    public String url;

    /**
     * Overwrites all six fields at once; any of them may be null and is handed on unchanged.
     */
    public void setShareData(String title, String text, String imagePath, String imageUrl, Bitmap imageData, String url) {
        this.title = title;
        this.text = text;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.imageData = imageData;
        this.url = url;
    }
}
