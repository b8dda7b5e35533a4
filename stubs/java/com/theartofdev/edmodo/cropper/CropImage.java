// Stand-in for Android-Image-Cropper (not served by any registry): starts CropImageActivity, which
// centre-crops the image to the asked aspect ratio, and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_RATIO_X = "crop_ratio_x";
    static final String EXTRA_RATIO_Y = "crop_ratio_y";
    static final String EXTRA_RESULT = "crop_result";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop's result, or null when there is none (e.g. cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        Uri uri = data == null ? null : data.getParcelableExtra(EXTRA_RESULT);
        return uri == null ? null : new ActivityResult(uri);
    }

    public static class ActivityBuilder {
        private final Uri source;
        private int ratioX;
        private int ratioY;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            ratioX = x;
            ratioY = y;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_RATIO_X, ratioX)
                    .putExtra(EXTRA_RATIO_Y, ratioY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** A file: Uri of the cropped JPEG. */
        public Uri getUri() {
            return uri;
        }
    }
}
