// Stand-in for the face-liveness SDK (not served by any registry): reports a caught exception to the log.
package com.alibaba.security.biometrics.face.auth.report;

import android.util.Log;

import com.alibaba.security.biometrics.util.LogUtil;

public class ExceptionReporter {
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable t) {
        LogUtil.e(Log.getStackTraceString(t));
    }
}
