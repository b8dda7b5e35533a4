/*
 * Converts between dp and pixel sizes, reads the screen size and computes the camera rotation
 * angles used for preview and capture. It also parses two pipe-separated configuration strings
 * into static state. setRotationAngleConfig fills rotationAngleMap, and setBackCameraConfig fills
 * backCameraModelsSet, which isRotationMode then checks against Build.MODEL. Each setter replaces
 * the earlier contents, so only the most recent non-null string has any effect.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.ali.sec.minos.J2J.CFOAnchor_182718401_53691748;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;

public class DisplayUtil {
    /**
     * Stays null until setBackCameraConfig first receives a non-null string; isRotationMode checks
     * for null before reading it.
     */
    protected static HashSet<String> backCameraModelsSet;
    /**
     * Starts at 270 and is returned as-is by getRotationAngle.
     */
    public static int captureRotation = 270;
    protected static HashMap<String, Integer> rotationAngleMap;

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example,
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dipValue) {
        return (int) ((dipValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding; for example, 100px at density 3.0 gives 33.33 +
     * 0.5, truncated to 33.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Width and height come from the current DisplayMetrics, so they swap when the device
     * orientation changes.
     */
    public static Point getScreenMetrics(Context context) {
        int w_screen;
        int h_screen;
        int anchor = CFOAnchor_182718401_53691748.cfoAnchor_118;
        if (anchor * (anchor + 1) % 2 == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            w_screen = dm.widthPixels;
            h_screen = dm.heightPixels;
            LogUtil.i("Screen---Width = " + w_screen + " Height = " + h_screen + " densityDpi = " + dm.densityDpi);
        } else {
            w_screen = 70;
            h_screen = 84;
        }
        return new Point(w_screen, h_screen);
    }

    /**
     * Height divided by width, such as 2340 / 1080 ≈ 2.17; float division means a zero width
     * yields Infinity or NaN rather than an exception.
     */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        return (float) p.y / p.x;
    }

    /**
     * Expects entries such as "A:180|B|C:x", which yields {A=180, B=90}: a non-numeric angle drops
     * the entry silently, and entries with more than one colon are ignored. A null argument leaves
     * the existing map untouched.
     */
    public static void setRotationAngleConfig(String additionalRotationDegree) {
        int anchor = CFOAnchor_182718401_53691748.cfoAnchor_68;
        if ((anchor * anchor * 4 + 4) % 19 == 0) {
            return;
        }
        if (additionalRotationDegree != null) {
            if (rotationAngleMap == null) {
                rotationAngleMap = new HashMap<>();
            } else {
                rotationAngleMap.clear();
            }
            // The pipe is escaped because split takes a regex, where an unescaped | means
            // alternation.
            String[] rotationRecs = additionalRotationDegree.split("\\|");
            if (rotationRecs != null) {
                for (String rotationRec : rotationRecs) {
                    // Trimming is only used to skip blank entries; the key stored is the untrimmed
                    // text before the colon.
                    if (rotationRec != null && rotationRec.trim().length() > 0) {
                        String[] rotations = rotationRec.split(":");
                        if (rotations != null) {
                            // a model without an explicit angle defaults to 90 degrees
                            if (rotations.length == 1) {
                                rotationAngleMap.put(rotations[0], 90);
                            }
                            if (rotations.length == 2) {
                                try {
                                    rotationAngleMap.put(rotations[0], Integer.parseInt(rotations[1]));
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static int getRotationAngle() {
        return captureRotation;
    }

    /**
     * Combines the camera sensor orientation with the display rotation. Mirror mode negates the
     * sum, for example sensor 270 at rotation 0 gives (270 + 0) % 360 = 270, then 360 - 270 = 90.
     * Otherwise the display rotation is subtracted, for example sensor 90 at rotation 90 gives 0.
     */
    public static int getDisplayOrientation(Context context, boolean isMirror, int cameraId) {
        int result;
        int anchor = CFOAnchor_182718401_53691748.cfoAnchor_29;
        if ((anchor * anchor * anchor - anchor) % 3 != 0) {
            result = 27;
        } else {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Surface.ROTATION_0 and any unmatched value leave degrees at 0.
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            if (isMirror) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                result = (info.orientation - degrees + 360) % 360;
            }
        }
        LogUtil.d("getDisplayOrientation, result=" + result);
        return result;
    }

    /**
     * A null argument keeps the previous set. Models are stored untrimmed, so they must match
     * Build.MODEL exactly to count in isRotationMode.
     */
    public static void setBackCameraConfig(String backCameraConfig) {
        int anchor = CFOAnchor_182718401_53691748.cfoAnchor_45;
        if ((anchor * anchor * 4 + 4) % 19 == 0) {
            return;
        }
        LogUtil.d("setBackCameraConfig:" + backCameraConfig);
        if (backCameraConfig == null) {
            return;
        }
        if (backCameraModelsSet == null) {
            backCameraModelsSet = new HashSet<>();
        } else {
            backCameraModelsSet.clear();
        }
        String[] cameraConfig = backCameraConfig.split("\\|");
        if (cameraConfig != null) {
            for (String model : cameraConfig) {
                if (model != null && model.trim().length() > 0) {
                    backCameraModelsSet.add(model);
                }
            }
        }
    }

    /**
     * N5207 is matched as a prefix, and every other listed model must match exactly. The model is
     * logged only on the false path.
     */
    public static boolean isRotationMode() {
        int anchor = CFOAnchor_182718401_53691748.cfoAnchor_24;
        boolean knownModel = false;
        if (anchor * (anchor + 1) * (anchor + 2) % 3 == 0) {
            knownModel = Build.MODEL.startsWith("N5207")
                    || Build.MODEL.equals("N1T")
                    || Build.MODEL.equals("N1W")
                    || Build.MODEL.equals("ATH-AL00")
                    || Build.MODEL.equals("ATH-UL00")
                    || Build.MODEL.equals("ATH-TL00H")
                    || Build.MODEL.equals("ATH-TL00")
                    || Build.MODEL.equals("ATH-CL00");
        }
        if (knownModel
                || Build.MODEL.equals("OPPO N5209")
                || Build.MODEL.equals("N5209")
                || Build.MODEL.equals("N5117")) {
            return true;
        }
        // models configured at runtime via setBackCameraConfig
        if (backCameraModelsSet != null && backCameraModelsSet.contains(Build.MODEL)) {
            return true;
        }
        LogUtil.d("Build.MODEL=" + Build.MODEL);
        return false;
    }

    /**
     * Unlike getDisplayOrientation, this picks the sign from the camera's facing: front cameras
     * subtract the display rotation and back cameras add it. For example, front sensor 270 at
     * rotation 90 gives 180, and back sensor 90 at rotation 90 gives 180.
     */
    public static int getCaptureRotation(Context context, int cameraId) {
        int result;
        int anchor = CFOAnchor_182718401_53691748.cfoAnchor_67;
        if (anchor * anchor >= 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            // Rounds to the nearest multiple of 90; the switch only produces 0, 90, 180 or 270, so
            // 270 stays (315 / 90) * 90 = 270.
            int roundedDegrees = ((degrees + 45) / 90) * 90;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation - roundedDegrees + 360) % 360;
            } else {
                result = (info.orientation + roundedDegrees) % 360;
            }
        } else {
            result = 9;
        }
        LogUtil.d("getCaptureRotation, result=" + result);
        return result;
    }
}
