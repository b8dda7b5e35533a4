// Stand-in for the face-liveness SDK (not served by any registry): a runtime permission check.
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
