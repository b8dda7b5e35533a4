// Stand-in for the face-liveness SDK's processor base (not served by any registry): one link of
// a chain of responsibility that takes an AuthContext it can process, or passes it on.
package com.alibaba.security.biometrics;

import android.content.Context;

public abstract class AbstractAuthProcessor {
    protected AuthContext authContext;
    protected AbstractAuthProcessor next;

    /** Whether this processor takes the request; by default it takes any. */
    protected boolean canProcess(AuthContext c) {
        return true;
    }

    protected abstract boolean doProcess(AuthContext c);

    public boolean process(AuthContext c) {
        boolean done = false;
        if (canProcess(c)) {
            setAuthContext(c);
            c.setAuthState(AuthContext.AuthState.PROCESSING);
            done = doProcess(c);
        }
        if (!done && getNext() != null) {
            done = getNext().process(c);
        }
        return done;
    }

    public void setAuthContext(AuthContext c) {
        authContext = c;
    }

    public Context getContext() {
        return authContext == null ? null : authContext.getContext();
    }

    public AbstractAuthProcessor getNext() {
        return next;
    }
}
