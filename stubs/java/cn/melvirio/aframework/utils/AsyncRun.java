// Stand-in for the maker's framework (not served by any registry): run on a worker or the main thread.
package cn.melvirio.aframework.utils;

import android.os.Handler;
import android.os.Looper;

public class AsyncRun {

    public static void runInBack(Runnable runnable) {
        new Thread(runnable).start();
    }

    public static void runInMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
