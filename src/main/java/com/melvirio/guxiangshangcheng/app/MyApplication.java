package com.melvirio.guxiangshangcheng.app;

import android.content.Context;

import cn.melvirio.aframework.app.AfApplication;

/** The app's Application: keeps the application context for code outside the screens. */
public class MyApplication extends AfApplication {

    /**
     * Null until onCreate runs; holds the application context, so no screen is kept alive by it.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
