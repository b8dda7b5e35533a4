// Stand-in for the Grant permissions library (not served by any registry): the answer to a
// permission request, given by the activity that asked.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
