/*
 * Adds album picking to an image screen. dialogUpload lists two items, and the first starts the
 * system content picker for images. The picked uri is turned into a file path and a decoded
 * bitmap, and both go to the three-argument getImageBitmap. Every result is passed to the parent's
 * onActivityResult first.
 */
package com.melvirio.guxiangshangcheng.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.melvirio.aframework.activity.AfImageActivity;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.presenter.BasePresenter;

import java.io.InputStream;

/**
 * Base of the screens that pick a picture: dialogUpload offers the album; the picked image comes
 * back through getImageBitmap(uri, path, bitmap).
 */
public abstract class BaseImageActivity<P extends BasePresenter> extends AfImageActivity<P> {

    /**
     * Private request code that ties the picker launch to the check in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 0x7a11;

    public BaseDialog dialogUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before the template runs so initView and later code can use it.
        dialogUpload = new BaseDialog(this) {
            @Override
            public Dialog initDialog(Context context) {
                return new AlertDialog.Builder(context)
                        .setItems(new String[]{"从相册选择", "取消"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Item 0 is the album entry; item 1 (取消) starts nothing, and
                                // tapping either item closes the list, as AlertDialog item lists
                                // do.
                                if (which == 0) {
                                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                                            REQUEST_ALBUM);
                                }
                            }
                        })
                        .create();
            }

            // Left empty because the items answer through the dialog's own click listener, not
            // through view clicks.
            @Override
            public void onClick(View v) {
            }
        };
        super.onCreate(savedInstanceState);
    }

    public abstract void getImageBitmap(Uri uri, String imagePath, Bitmap bitmap);

    public abstract void getImageBitmap(Bitmap bitmap);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a uri ends here with no
        // callback.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The bitmap is null when decoding fails, so implementations must accept null; the
            // path may just be the uri's own path.
            getImageBitmap(uri, imagePath(uri), uriToBitmap(this, uri));
        }
    }

    /**
     * Returns null on any exception, for example when the uri cannot be opened, and also when the
     * stream does not decode.
     */
    public Bitmap uriToBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** The file path of a picked image: the media store's DATA column, else the uri's path. */
    private String imagePath(Uri uri) {
        // Only content uris are queried; a file uri, for example, goes straight to its own path
        // below.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // An empty cursor or a null DATA value falls through to uri.getPath().
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } catch (RuntimeException e) {
                    return uri.getPath();
                } finally {
                    // Runs on every exit from the try, including the return inside it, so the
                    // cursor is always closed.
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }
}
