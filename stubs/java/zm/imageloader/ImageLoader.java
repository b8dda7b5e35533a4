// Stand-in for the maker's image loader (not served by any registry): loads url images into views with Glide.
package zm.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import zm.http.volley.ZmVolley;

public class ImageLoader {

    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(ZmVolley.rewrite(url)).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView.getContext()).load(ZmVolley.rewrite(url)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** Shows the image in the view and hands the bitmap to the listener as well. */
    public void loadImage(String url, final ImageView imageView, int placeholder, final LoadingBitmapListener listener) {
        imageView.setImageResource(placeholder);
        Glide.with(imageView.getContext()).load(ZmVolley.rewrite(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.loadingBitmapSuccess(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (listener != null) {
                    listener.loadingBitmapFailed();
                }
            }
        });
    }
}
