// Stand-in for the face-liveness SDK (not served by any registry): this detector needs no native
// library, so liveness is always available.
package com.alibaba.security.biometrics.face.auth.util;

public class LivenessSupport {
    public static boolean isAvailable() {
        return true;
    }
}
