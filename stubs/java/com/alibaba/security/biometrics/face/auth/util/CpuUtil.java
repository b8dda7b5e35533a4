// Stand-in for the face-liveness SDK (not served by any registry): CPU facts read from the device's primary ABI.
package com.alibaba.security.biometrics.face.auth.util;

import android.os.Build;

public class CpuUtil {
    /** Every ABI the check accepts has NEON (or is x86) except plain armeabi. */
    public static boolean supportNEON() {
        return !"armeabi".equalsIgnoreCase(Build.CPU_ABI);
    }

    public static boolean isX86() {
        return Build.CPU_ABI != null && Build.CPU_ABI.startsWith("x86");
    }
}
