// Stand-in for the youth Banner library (not served by any registry): makes a page view and shows one banner item in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    T createImageView(Context context);

    void displayImage(Context context, Object path, T imageView);
}
