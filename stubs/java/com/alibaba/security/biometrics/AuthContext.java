// Stand-in for the face-liveness SDK's request state (not served by any registry): type, params,
// callback, context and state of one authentication request.
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

public class AuthContext {
    public enum AuthType { BIO_FACE }

    public enum AuthState { PROCESSING }

    /** Results of the request. */
    public interface AuthCallback {
        void onSuccess(Context context, Bundle result);

        void onError(Context context, int errorCode, Bundle result);

        void onMessage(Context context, String message, Bundle result);

        void doRecord(Bundle record);
    }

    private final Context context;
    private final AuthType authType;
    private final Bundle authParams;
    private final AuthCallback authCallback;
    private AuthState authState;
    private AbstractAuthProcessor actualProcessor;

    public AuthContext(Context context, AuthType authType, Bundle authParams, AuthCallback authCallback) {
        this.context = context;
        this.authType = authType;
        this.authParams = authParams;
        this.authCallback = authCallback;
    }

    public Context getContext() {
        return context;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

    public void setActualProcessor(AbstractAuthProcessor actualProcessor) {
        this.actualProcessor = actualProcessor;
    }
}
