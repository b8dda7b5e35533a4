/*
 * Chooses and runs the full face-liveness flow. canProcess accepts BIO_FACE requests that are not
 * detect-only, whose SDK_TYPE is 1 or 2 and whose K_ACTION_T is 0 or absent. doProcess reports
 * failure through the callback when liveness support is unavailable or the camera check fails;
 * otherwise it registers the result receiver and launches FaceLivenessActivity with the auth
 * params. process sets the context and PROCESSING state before doProcess, and passes the request
 * down the chain when this processor declines it.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.LocalBroadcaster;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.camera.CameraCheck;
import com.alibaba.security.biometrics.face.auth.check.camera.DefaultCameraCheck;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.LivenessSupport;
import com.alibaba.security.biometrics.util.LogUtil;

public class FaceLivenessProcessor extends AuthActivityProcessor {

    @Override
    protected boolean canProcess(AuthContext authContext) {
        if (authContext == null) {
            return false;
        }
        if(authContext.getAuthParams() == null){
            return false;
        }
        if (authContext.getAuthType() == AuthContext.AuthType.BIO_FACE){
            // Bundle getters return false or 0 for missing keys, so a missing SDK_TYPE is
            // rejected. Example: K_FACEDETECT_ONLY false, SDK_TYPE 2 and no K_ACTION_T is
            // accepted; the same with K_ACTION_T 3 is rejected.
            if(!authContext.getAuthParams().getBoolean("K_FACEDETECT_ONLY")
                    && (authContext.getAuthParams().getInt("SDK_TYPE") == 2
                        || authContext.getAuthParams().getInt("SDK_TYPE") == 1)){
                int type = authContext.getAuthParams().getInt("K_ACTION_T",0);
                if (type != 0) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }
    
    public FaceLivenessProcessor() {
        LogUtil.i("FaceLivenessProcessor: version=2.2.0.4 20191031(OPEN)");
    }

    @Override
    protected boolean doProcess(AuthContext c) {
        LogUtil.d("FaceLivenessProcessor.doProcess");

        // With no callback the failure is dropped, as in the camera check below.
        if (!LivenessSupport.isAvailable()) {
            if (c == null || c.getAuthCallback() == null) {
                return true;
            }
            // Two records precede onError: event 10000 carrying the STEP_NAV flag as "1" or "0",
            // then failure event 10031 with succ 0, reason 170 and retry_tt 0; onError receives
            // the same code 170.
            Bundle bundle = new Bundle();
            boolean needStepNav = c.getAuthParams().getBoolean("STEP_NAV", false);
            bundle.putString("nav", needStepNav ? "1" : "0");
            bundle.putString("code", "10000");
            bundle.putString("eventId", "10000");
            c.getAuthCallback().doRecord(bundle);
            Bundle authLog = new Bundle();
            authLog.putInt("succ", 0);
            authLog.putInt("reason", 170);
            authLog.putString("code", "10031");
            authLog.putString("eventId", "10031");
            authLog.putInt("retry_tt", 0);
            c.getAuthCallback().doRecord(authLog);
            LogUtil.d("before authContext.getAuthCallback().onError");
            c.getAuthCallback().onError(getContext(), 170, new Bundle());
            LogUtil.d("after authContext.getAuthCallback().onError");
            // Returns true even on failure, so process does not fall through to the next
            // processor.
            return true;
        }

        // Applied through DisplayUtil before the camera check and the activity launch.
        if (c != null && c.getAuthParams() != null && c.getAuthParams().containsKey("K_BACK_CAMERA_CFG")) {
            DisplayUtil.setBackCameraConfig(c.getAuthParams().getString("K_BACK_CAMERA_CFG"));
        } else {
            LogUtil.d("no KEY_BACK_CAMERA_CFG");
        }

        // The camera check runs only when SHOW_CHECK_DIALOG is false or missing; when it is true
        // this pre-check is skipped.
        if(!c.getAuthParams().getBoolean("SHOW_CHECK_DIALOG", false)){
            CameraCheck cameraCheck = new  DefaultCameraCheck(c.getContext());
            if(!cameraCheck.check(c.getAuthParams())){
                if (c == null || c.getAuthCallback() == null) {
                    return true;
                }
                Bundle bundle = new Bundle();
                boolean needStepNav = c.getAuthParams().getBoolean("STEP_NAV", false);
                bundle.putString("nav", needStepNav ? "1" : "0");
                bundle.putString("code", "10000");
                bundle.putString("eventId", "10000");
                c.getAuthCallback().doRecord(bundle);
                Bundle authLog = new Bundle();
                authLog.putInt("succ", 0);
                // Unlike the support failure above, the reason and the onError code come from the
                // camera check rather than a fixed 170.
                authLog.putInt("reason", cameraCheck.getErrorCode());
                authLog.putString("code", "10031");
                authLog.putString("eventId", "10031");
                authLog.putInt("retry_tt", 0);
                c.getAuthCallback().doRecord(authLog);
                LogUtil.d("before authContext.getAuthCallback().onError");
                c.getAuthCallback().onError(getContext(), cameraCheck.getErrorCode(), new Bundle());
                LogUtil.d("after authContext.getAuthCallback().onError");
                return true;
            }
        }

        // Follows the same registration and launch steps as AuthActivityProcessor.doProcess, but
        // targets FaceLivenessActivity, forwards the params as KEY_FACE_PARAMS, and stores the
        // context under that class name.
        if (broadcastReceiver == null) {
            broadcastReceiver = new AuthBroadCastReceiver();
            IntentFilter filter = new IntentFilter(processorName);
            LocalBroadcaster.getInstance(c.getContext().getApplicationContext()).registerReceiver(broadcastReceiver, filter);
        }
        c.setActualProcessor(this);
        Intent intent = new Intent();
        intent.setClassName(c.getContext(), FaceLivenessActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", processorName);
        intent.putExtra("KEY_FACE_PARAMS", c.getAuthParams());
        putAuthContext(FaceLivenessActivity.class.getName(), c);
        getContext().startActivity(intent);
        return true;
    }

    @Override
    public boolean process(AuthContext c) {
        // Example: if canProcess is false or doProcess returns false, the next processor's result
        // is returned; with no next processor the result is false.
        boolean processed = false;
        if (canProcess(c)) {
            setAuthContext(c);
            c.setAuthState(AuthContext.AuthState.PROCESSING);
            processed = doProcess(c);
        }

        if (!processed && getNext() != null) {
            processed = getNext().process(c);
        }

        return processed;
    }
}
