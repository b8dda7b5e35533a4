// Stand-in for the face-liveness SDK (not served by any registry): settings of a liveness detector.
package com.alibaba.security.biometrics.liveness.face;

public class DetectConfig {
    private float minFaceSize;
    private int timeout;

    public void setMinFaceSize(float minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
