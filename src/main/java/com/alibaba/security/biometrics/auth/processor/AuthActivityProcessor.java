/*
 * Starts an authentication activity and relays its results back to the caller through a local
 * broadcast. doProcess registers one receiver per processor instance on an action equal to
 * processorName, stores the AuthContext in a static map keyed by the activity class name, then
 * starts the activity with processorName as an extra. Broadcasts on that action carrying a
 * K_CALLBACK_RESULTDATA bundle are routed by the receiver to the context's callback according to a
 * type code. Code holding the same key can fetch the stored context with removeAuthContext.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AbstractAuthProcessor;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.LocalBroadcaster;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class AuthActivityProcessor extends AbstractAuthProcessor {

    /**
     * Inner, non-static receiver: it reads the enclosing processor's authContext on every
     * delivery, so results go to whichever context the processor holds at that moment, and nothing
     * is delivered while that context has no callback.
     */
    public class AuthBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (authContext.getAuthCallback() == null) {
                return;
            }
            if (!intent.hasExtra("K_CALLBACK_RESULTDATA")) {
                return;
            }
            Bundle bundle = intent.getBundleExtra("K_CALLBACK_RESULTDATA");
            // A bundle without K_CALLBACK_TYPE defaults to 1 and is reported as success; any type
            // other than 1, 2 or 3 is dropped without a callback.
            int callbackType = bundle.getInt("K_CALLBACK_TYPE", 1);
            switch (callbackType){
                case 1: { // success
                    authContext.getAuthCallback().onSuccess(getContext(), bundle);
                    break;
                }
                case 2: { // error
                    // Falls back to -1 when the bundle carries no K_CALLBACK_ERRORCODE.
                    int errorCode = -1;
                    if (bundle != null) {
                        errorCode = bundle.getInt("K_CALLBACK_ERRORCODE", errorCode);
                    }
                    authContext.getAuthCallback().onError(getContext(), errorCode, bundle);
                    break;
                }
                case 3: { // message
                    String message = null;
                    if (bundle != null) {
                        message = bundle.getString("K_CALLBACK_MESSAGE", null);
                    }
                    authContext.getAuthCallback().onMessage(getContext(), message, bundle);
                    break;
                }
            }
        }

        /**
         * Unregisters from the application-context broadcaster, the same one doProcess registers
         * with, once the receiver is garbage collected.
         */
        @Override
        protected void finalize() throws Throwable {
            if (authContext != null && authContext.getContext() != null) {
                LocalBroadcaster.getInstance(authContext.getContext().getApplicationContext()).unregisterReceiver(this);
            }
            super.finalize();
        }
    }

    protected AuthBroadCastReceiver broadcastReceiver;

    /**
     * Class name plus creation time in milliseconds serves as both the broadcast action and the
     * K_PROCESSOR_NAME extra, so each instance listens on its own channel unless two instances of
     * one class are created in the same millisecond.
     */
    protected String processorName = getClass().getName() + "." + System.currentTimeMillis();
    protected String activityClassName;

    public static AuthContext removeAuthContext(String key) {
        if (authContextMap == null) {
            LogUtil.d("removeAuthContext authContextMap is null");
            return null;
        }

        AuthContext authContext  = authContextMap.remove(key);
        LogUtil.d("removeAuthContext return remove,ctx=" + authContext);
        return authContext;
    }


    /**
     * Created lazily by putAuthContext, so removeAuthContext returns null before the first put;
     * ConcurrentHashMap throws NullPointerException on a null key or value.
     */
    protected static ConcurrentHashMap<String, AuthContext> authContextMap;
    public static void putAuthContext(String key, AuthContext authContext) {
        LogUtil.d("putAuthContext key=" + key);
        if (authContextMap == null) {
            authContextMap = new ConcurrentHashMap<>();
        }
        authContextMap.put(key, authContext);
    }

    @Override
    protected boolean doProcess(final AuthContext c) {
        // Registration happens once per instance; later calls reuse the existing receiver.
        if (broadcastReceiver == null) {
            broadcastReceiver = new  AuthBroadCastReceiver();
            IntentFilter filter = new IntentFilter(processorName);
            LocalBroadcaster.getInstance(c.getContext().getApplicationContext()).registerReceiver(broadcastReceiver, filter);
        }
        c.setActualProcessor(this);
        Intent intent = new Intent();
        intent.setClassName(c.getContext(), activityClassName);
        // NEW_TASK lets startActivity succeed when the starting context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", processorName);
        // Stored before startActivity so the context is already in the map when the launched
        // activity runs; a second launch of the same activity class before removal replaces the
        // earlier context.
        putAuthContext(activityClassName, c);
        getContext().startActivity(intent);
        // True means only that the activity was started; the outcome arrives later through the
        // receiver.
        return true;
    }
}
