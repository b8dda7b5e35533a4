/*
 * Decides whether the device can run the face check, stopping at the first failed condition and
 * keeping its numeric code for getErrorCode. The conditions are checked in a fixed order: NEON
 * support, a supported CPU ABI, camera permission, then a camera facing the needed way. x86
 * devices pass only when the Bundle sets KEY_SUPPORT_X86. A code of 0 means every condition
 * passed.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.CpuUtil;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.PermissionUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraChecker implements CameraCheck {

    private int mErrorCode;
    private Context mContext;

    public CameraChecker(Context context) {
        this.mContext = context;
    }

    private boolean checkCamera(Bundle info) {
        boolean ret = true;

        // Reset on every call so a passing check reports 0 rather than the code left by an earlier
        // failed check.
        mErrorCode = 0;

        if (!CpuUtil.supportNEON()) {
            ret = false;
            mErrorCode = 170;
            LogUtil.i("!supportNEON()" + mErrorCode);
        } else {
            LogUtil.d("Build.CPU_ABI:" + Build.CPU_ABI + ", Build.CPU_ABI2:" + Build.CPU_ABI2);
            // unsupported ABI, or an x86 device while x86 support is not enabled
            if (!("armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI) || "armeabi".equalsIgnoreCase
                    (Build.CPU_ABI) || "x86".equalsIgnoreCase(Build.CPU_ABI) || "arm64-v8a".equalsIgnoreCase
                    (Build.CPU_ABI)) || (!(info != null && info.getBoolean("KEY_SUPPORT_X86", false)) && CpuUtil
                    .isX86())) {
                ret = false;
                mErrorCode = 154;
            } else if (!hasCameraPermission()) {
                ret = false;
                mErrorCode = 102;
            } else if (!findCamera(DisplayUtil.isRotationMode())) {
                ret = false;
                mErrorCode = 103;
            }
        }
        LogUtil.i("check mErrorCode:" + mErrorCode);

        return ret;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public boolean check(Bundle info) {
        return checkCamera(info);
    }

    /**
     * Returns true at the first camera whose facing matches the requested side. If the camera
     * count cannot be read (SDK at or below FROYO, or a thrown error), the count stays 0 and the
     * result is false. A camera whose info throws is skipped.
     */
    protected boolean findCamera(boolean checkBackCamera) {

        LogUtil.d("checkBackCamera=" + checkBackCamera);
        int numberOfCameras = 0;
        try {
            // Build.VERSION.SDK is a string, so it is parsed before comparing; a parse failure
            // lands in the catch below.
            if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO) {
                numberOfCameras = Camera.getNumberOfCameras();
            }
        } catch (Throwable e) {
            LogUtil.e(e.toString());
        }
        for (int i = 0; i < numberOfCameras; i++) {
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (!checkBackCamera && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return true;
                }
                if (checkBackCamera && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    protected boolean hasCameraPermission() {
        return PermissionUtil.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

}
