/*
 * Wraps an XXPermissions request and turns its outcome into a single boolean for the listener.
 * true means every requested permission was granted. A partial grant or any denial gives false.
 * The Fragment overload forwards to the activity that hosts the fragment.
 */
package com.brarefen.common.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionManager {

    public interface PermissionListener {
        void requestResult(boolean isFull);
    }

    public static void requestPermissions(Fragment fragment, PermissionListener listener, String... permissions) {
        // requireActivity throws if the fragment is not attached, so this overload needs an
        // attached fragment.
        requestPermissions(fragment.requireActivity(), listener, permissions);
    }

    public static void requestPermissions(Context context, PermissionListener listener, String... permissions) {
        XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // all is false when only some permissions were granted, so a partial grant also
                // reports false.
                listener.requestResult(all);
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // The never flag is ignored; any denial reports false.
                listener.requestResult(false);
            }
        });
    }
}
