/*
 * Part of the HiPermission replacement (me.weyye.hipermission, which no registry serves): a see-through
 * screen that asks Android for the permissions and hands the answers to the waiting callback.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.Arrays;
import java.util.List;

public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = HiPermission.callback;
        HiPermission.callback = null;
        finish();
        if (callback == null) return;
        List<String> all = Arrays.asList(HiPermission.PERMISSIONS);
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            int position = all.indexOf(permissions[i]);
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permissions[i], position);
            } else {
                granted = false;
                callback.onDeny(permissions[i], position);
            }
        }
        if (granted) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }
}
