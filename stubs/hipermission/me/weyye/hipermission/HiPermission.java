/*
 * Replacement for HiPermission (me.weyye.hipermission, which no registry serves), written from this
 * app's calls. Real work: asks for the camera, location and storage permissions through Android's
 * permission API (by way of PermissionActivity) and reports each answer.
 */
package me.weyye.hipermission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class HiPermission {

    /** What checkMutiPermission asks for. */
    static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    static PermissionCallback callback;

    private final Context context;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    /** onFinish at once when all are granted; otherwise asks for the missing ones. */
    public void checkMutiPermission(PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(PERMISSIONS[i], i);
            } else {
                missing.add(PERMISSIONS[i]);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        HiPermission.callback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
