// Stand-in for Grant (com.anthonycr.grant, not served by any registry here): what to do once the
// requested permissions are all granted, or when one is denied.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
