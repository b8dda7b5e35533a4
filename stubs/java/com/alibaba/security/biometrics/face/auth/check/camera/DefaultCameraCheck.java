// Stand-in for the face-liveness SDK (not served by any registry): the default camera check is
// the SDK's own CameraChecker under the name its processor uses.
package com.alibaba.security.biometrics.face.auth.check.camera;

import android.content.Context;

import com.alibaba.security.biometrics.face.auth.camera.CameraChecker;

public class DefaultCameraCheck extends CameraChecker {
    public DefaultCameraCheck(Context context) {
        super(context);
    }
}
