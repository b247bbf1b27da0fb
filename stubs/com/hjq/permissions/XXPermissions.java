// Stand-in for the XXPermissions library (com.hjq.permissions), not on Maven Central:
// it checks the grants, asks the system for the missing ones and reports the answer.
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class XXPermissions implements ActivityResultCallback<Map<String, Boolean>> {

    private static int requestCount;
    private final ComponentActivity activity;
    private final List<String> missing = new ArrayList<>();
    private String[] permissions;
    private OnPermissionCallback callback;
    private ActivityResultLauncher<String[]> launcher;

    private XXPermissions(Context context) {
        activity = (ComponentActivity) context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This stub ignores the permission list and always opens the app's details settings page,
     * whereas XXPermissions opens the settings page for the given permissions.
     */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        this.callback = callback;
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(Arrays.asList(permissions), true);
        } else {
            launcher = activity.getActivityResultRegistry().register("XXPermissions" + requestCount++,
                    new ActivityResultContracts.RequestMultiplePermissions(), this);
            launcher.launch(missing.toArray(new String[0]));
        }
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        launcher.unregister();
        missing.removeIf(permission -> Boolean.TRUE.equals(result.get(permission)));
        if (missing.isEmpty()) {
            callback.onGranted(Arrays.asList(permissions), true);
        } else {
            // On a partial grant this stub calls only onDenied, whereas XXPermissions also calls
            // onGranted with the granted permissions and all set to false.
            callback.onDenied(missing, !activity.shouldShowRequestPermissionRationale(missing.get(0)));
        }
    }
}
