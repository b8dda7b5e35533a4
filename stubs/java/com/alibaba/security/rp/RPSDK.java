// Stand-in for the real-person verification SDK (not served by any registry): runs a face
// liveness request through the face-liveness SDK's processors and answers the audit. No face can
// be detected here, so the answer is AUDIT_FAIL unless a test called passNextForTest.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.processor.FaceLivenessProcessor;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String errInfo);
    }

    private static boolean passNext;

    /** Test hook: the next liveness check passes. */
    public static synchronized void passNextForTest() {
        passNext = true;
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        Bundle params = new Bundle();
        params.putInt("SDK_TYPE", 1);
        synchronized (RPSDK.class) {
            params.putBoolean(FaceLivenessActivity.KEY_TEST_PASS, passNext);
            passNext = false;
        }
        AuthContext c = new AuthContext(context, AuthContext.AuthType.BIO_FACE, params, new AuthContext.AuthCallback() {
            @Override
            public void onSuccess(Context context, Bundle result) {
                listener.onAuditResult(AUDIT.AUDIT_PASS, "");
            }

            @Override
            public void onError(Context context, int errorCode, Bundle result) {
                listener.onAuditResult(AUDIT.AUDIT_FAIL, String.valueOf(errorCode));
            }

            @Override
            public void onMessage(Context context, String message, Bundle result) {
            }

            @Override
            public void doRecord(Bundle record) {
            }
        });
        new FaceLivenessProcessor().process(c);
    }
}
