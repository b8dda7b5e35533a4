// Stand-in for the maker's MVP framework (not served by any registry): activity template of the screens
// that pick images.
package cn.melvirio.aframework.activity;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.presenter.BasePresenter;

public abstract class AfImageActivity<P extends BasePresenter> extends AfActivity<P> {

    /** Writes the bitmap as a JPEG into the app's cache; null when that fails. */
    public static File bitmapToFile(Bitmap bitmap) {
        Context context = AfApplication.getAppContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
