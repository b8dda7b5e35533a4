// Stand-in for the face-liveness SDK (not served by any registry): a processor that runs a face
// liveness detector made by its subclass.
package com.alibaba.security.biometrics.face;

import com.alibaba.security.biometrics.AbstractAuthProcessor;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public abstract class FaceAuthProcessor extends AbstractAuthProcessor {

    protected abstract LivenessDetector createDetector(AuthContext c);

    /** Done when a detector could be made; it then reports through its listener. */
    @Override
    protected boolean doProcess(AuthContext c) {
        return createDetector(c) != null;
    }
}
