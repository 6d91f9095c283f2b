/*
 * Runtime permission helper. If every permission is already held, the callback runs at once.
 * Otherwise it registers a one-off result handler under a fresh key and launches either the
 * all-files settings screen or the standard permission request. On return it checks again and
 * calls back only if all are now held; a refusal calls nothing.
 */
package com.brimetra.compressor.util;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Arrays;

import g.c.a.Permissions;

/**
 * Asks for permissions and calls back once they are held. All-files access is asked for on its
 * settings screen, other permissions with the runtime request.
 */
public class PermissionRequester {
    /**
     * This counter makes each registry key unique, so a new request never replaces the handler of
     * one still pending.
     */
    private static int requests;

    public interface PermissionCallback {
        void onGranted();
    }

    public static void request(ComponentActivity activity, PermissionCallback callback, String... permissions) {
        if (Permissions.isGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        String key = "permission#" + requests++;
        // If MANAGE_EXTERNAL_STORAGE appears anywhere in the list, only the settings screen is
        // shown, and the other permissions are not asked for in that call.
        if (Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            // Registering through the registry with a key works at any time, unlike
            // registerForActivityResult, which must happen before the activity starts.
            activity.getActivityResultRegistry().register(key, new ActivityResultContracts.StartActivityForResult(), result -> {
                if (Permissions.isGranted(activity, permissions)) {
                    callback.onGranted();
                }
            }).launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            activity.getActivityResultRegistry().register(key, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                if (Permissions.isGranted(activity, permissions)) {
                    callback.onGranted();
                }
            }).launch(permissions);
        }
    }
}
