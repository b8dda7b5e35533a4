// Stand-in for the maker's framework (not served by any registry): the Application base; sets up the
// image loader and the Volley queue.
package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;

import zm.http.volley.ZmVolley;
import zm.imageloader.ImageLoader;

public class AfApplication extends Application {

    public static ImageLoader imageLoader;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        imageLoader = new ImageLoader();
        ZmVolley.init(this);
    }

    /** The application context, for framework code that has no other. */
    public static Context getAppContext() {
        return appContext;
    }
}
