// Stand-in for the face-liveness SDK (not served by any registry): told when a sound is done.
package com.alibaba.security.biometrics.face.auth.sound;

public interface PlayCallback {
    void onFinish();
}
