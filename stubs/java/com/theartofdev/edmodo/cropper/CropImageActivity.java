// Stand-in for Android-Image-Cropper's activity (not served by any registry): no UI; it centre-crops
// the source image to the asked aspect ratio, saves it as a JPEG in the cache and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri result;
        try {
            result = crop(in.getParcelableExtra(CropImage.EXTRA_SOURCE),
                    in.getIntExtra(CropImage.EXTRA_RATIO_X, 0), in.getIntExtra(CropImage.EXTRA_RATIO_Y, 0));
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            // Any failure to decode or crop ends in RESULT_CANCELED with no error extra, unlike
            // Android-Image-Cropper, which returns its own error result code with the exception
            // attached.
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, result));
        }
        finish();
    }

    private Uri crop(Uri source, int ratioX, int ratioY) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(source, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE * 2) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, opts);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            // the largest centred rectangle of ratioX:ratioY
            if ((long) w * ratioY > (long) h * ratioX) {
                w = h * ratioX / ratioY;
            } else {
                h = w * ratioY / ratioX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }
}
