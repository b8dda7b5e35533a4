// Stand-in for the face-liveness SDK's detector (not served by any registry): it is fed no camera
// frames here, so it never detects a face and never reports.
package com.alibaba.security.biometrics.detector;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class FaceLivenessDetector implements LivenessDetector {
    private final DetectConfig config;
    private DetectListener listener;
    private DetectType detectType;

    public FaceLivenessDetector(DetectConfig config) {
        this.config = config;
    }

    @Override
    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean init(Context context, Bundle params) {
        return true;
    }

    @Override
    public void reset() {
        detectType = null;
    }

    @Override
    public void changeDetectType(DetectType type) {
        detectType = type;
    }
}
