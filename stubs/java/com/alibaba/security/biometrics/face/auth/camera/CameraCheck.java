// Stand-in for the face-liveness SDK (not served by any registry): a check that the device can run the face camera.
package com.alibaba.security.biometrics.face.auth.camera;

import android.os.Bundle;

public interface CameraCheck {
    boolean check(Bundle info);

    int getErrorCode();
}
