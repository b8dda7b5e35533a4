// Stand-in for the face-liveness SDK (not served by any registry): a face liveness detector.
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.os.Bundle;

public interface LivenessDetector {
    enum DetectType { AIMLESS }

    interface DetectListener {
        void onDetectFinish(int status, Bundle result);

        void onDetectError(int errorCode, Bundle errorResult);

        void onDetectResult(int detectType, Bundle result);
    }

    void setDetectListener(DetectListener listener);

    boolean init(Context context, Bundle params);

    void reset();

    void changeDetectType(DetectType type);
}
