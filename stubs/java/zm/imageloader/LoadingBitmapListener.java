// Stand-in for the maker's image loader callback (not served by any registry).
package zm.imageloader;

import android.graphics.Bitmap;

public interface LoadingBitmapListener {

    void loadingBitmapSuccess(Bitmap bitmap);

    void loadingBitmapFailed();
}
