/*
 * Screen with no layout of its own that asks for runtime permissions for the activity that
 * launches it. launch sends the permission names as an extra together with a request code. The
 * caller gets RESULT_OK or RESULT_CANCELED in onActivityResult under that code.
 */
package com.norroza.carservices.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the permissions it is started with; comes back with RESULT_OK (and an empty Intent)
 * when all of them are granted, RESULT_CANCELED otherwise.
 */
public class PermissionAct extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void launch(Activity activity, int requestCode, String... permissions) {
        activity.startActivityForResult(new Intent(activity, PermissionAct.class)
                .putExtra(EXTRA_PERMISSIONS, permissions), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated from saved state, so the request is not sent a
        // second time.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rechecks every requested permission instead of reading grantResults, so one granted
        // earlier counts too; the request code is not examined.
        boolean denied = PermissionUtils.isPermissionDenied(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
        setResult(denied ? RESULT_CANCELED : RESULT_OK, new Intent());
        finish();
    }
}
