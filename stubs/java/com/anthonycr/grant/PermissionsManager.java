// Stand-in for Grant (com.anthonycr.grant, not served by any registry here): asks the framework for
// the manifest's dangerous permissions not yet granted and reports the outcome to each action.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    /** Each waiting action with the permissions it still waits for. */
    private final Map<PermissionsResultAction, Set<String>> pending =
            new HashMap<PermissionsResultAction, Set<String>>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity,
                                                                      PermissionsResultAction action) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            action.onGranted();
            return;
        }
        Set<String> missing = new LinkedHashSet<String>();
        PackageManager pm = activity.getPackageManager();
        for (String permission : manifestPermissions(activity)) {
            if (isDangerous(pm, permission)
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.put(action, missing);
        activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<Runnable> calls = new ArrayList<Runnable>();
        synchronized (this) {
            for (final Map.Entry<PermissionsResultAction, Set<String>> entry
                    : new ArrayList<Map.Entry<PermissionsResultAction, Set<String>>>(pending.entrySet())) {
                final PermissionsResultAction action = entry.getKey();
                Set<String> waiting = entry.getValue();
                String denied = null;
                if (permissions.length == 0) {
                    // An interrupted request comes back empty; treat it as a refusal.
                    denied = waiting.iterator().next();
                }
                for (int i = 0; i < permissions.length && i < results.length && denied == null; i++) {
                    if (!waiting.contains(permissions[i])) {
                        continue;
                    }
                    if (results[i] == PackageManager.PERMISSION_GRANTED) {
                        waiting.remove(permissions[i]);
                    } else {
                        denied = permissions[i];
                    }
                }
                if (denied != null) {
                    pending.remove(action);
                    final String permission = denied;
                    calls.add(new Runnable() {
                        @Override
                        public void run() {
                            action.onDenied(permission);
                        }
                    });
                } else if (waiting.isEmpty()) {
                    pending.remove(action);
                    calls.add(new Runnable() {
                        @Override
                        public void run() {
                            action.onGranted();
                        }
                    });
                }
            }
        }
        for (Runnable call : calls) {
            call.run();
        }
    }

    private static String[] manifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                    == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
