/*
 * requestPermissions asks only for the storage permissions not yet granted, and allGranted checks
 * the grant results that the activity's onRequestPermissionsResult receives for that request.
 */
package com.solnomex.jpgrecovery.datarecovery.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the storage permissions the app still lacks and checks the answer.
 */
public class PermissionHelper {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void requestPermissions(Activity activity, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, no request is made, so no result callback arrives either.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static boolean allGranted(Activity activity, String[] permissions, int[] grantResults) {
        // Only grantResults is read; the activity and permissions arguments are unused, and an
        // empty array returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
