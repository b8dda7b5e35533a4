/*
 * Handles face-detect-only requests, meaning BIO_FACE with K_FACEDETECT_ONLY true, the case
 * FaceLivenessProcessor declines. createDetector builds one FaceLivenessDetector, registers this
 * processor as its listener and caches it for later calls. The listener callbacks are empty, so
 * detector events go nowhere unless a subclass overrides them.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.detector.FaceLivenessDetector;
import com.alibaba.security.biometrics.face.FaceAuthProcessor;
import com.alibaba.security.biometrics.face.auth.util.LivenessSupport;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class LivenessDetectProcessor extends FaceAuthProcessor implements LivenessDetector.DetectListener {
    protected LivenessDetector detector;

    @Override
    protected boolean canProcess(AuthContext ctx) {
        if (ctx == null) {
            return false;
        }
        
        if (ctx.getAuthParams() == null) {
            return false;
        }
        
        if (ctx.getAuthType() == AuthContext.AuthType.BIO_FACE && ctx.getAuthParams().getBoolean("K_FACEDETECT_ONLY")) {
            return true;
        }

        return false;
    }

    @Override
    protected LivenessDetector createDetector(AuthContext ctx) {
        // Yields null when liveness support is unavailable; otherwise the cached detector is
        // returned as is, without re-initialising.
        if (!LivenessSupport.isAvailable()) {
            return null;
        }
        if (detector != null) {
            return detector;
        }
        DetectConfig detectConfig = new DetectConfig();
        // Fixed settings: minimum face size 100.0f, timeout 60000, and a valid region from 0.15 to
        // 0.85 passed to init.
        detectConfig.setMinFaceSize(100.0f);
        detectConfig.setTimeout(60000);
        detector = new FaceLivenessDetector(detectConfig);
        detector.setDetectListener(this);

        boolean isSuccess = false;

        Bundle params = new Bundle();
        params.putFloat("validRegionTop", 0.15f);
        params.putFloat("validRegionBottom", 0.85f);
        isSuccess = detector.init(ctx.getContext(), params);

        // retry once if the first init failed
        if (!isSuccess) {
            isSuccess = detector.init(ctx.getContext(), params);
        }

        // On success the detector is reset and switched to AIMLESS before it is handed back.
        if (isSuccess) {
            detector.reset();
            detector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
            return detector;
        }

        // Cleared before throwing so the next call builds a fresh detector instead of returning
        // the one that failed to init.
        detector = null;
        throw new RuntimeException("Unable to init FaceLivenessDetector");
    }

    @Override
    public void onDetectFinish(int status, Bundle result) {
    }

    @Override
    public void onDetectError(int errorCode, Bundle errorResult) {
    }

    @Override
    public void onDetectResult(int detectType, Bundle result) {
    }
}
