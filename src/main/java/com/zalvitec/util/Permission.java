/*
 * Base activity that requests runtime permissions and keeps offering to ask again until they are
 * granted or the student declines a dialog. requestAppPermissions either reports success at once
 * or asks the system. onRequestPermissionsResult then reports success, offers a new request when
 * the system would show a rationale, or offers the app's settings page. A trip to settings sets
 * isfromsetting and checkpermission, which onResume uses to re-check on return. Every call to
 * onPermissionsGranted passes true.
 */
package com.zalvitec.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalvitec.Activity.ParentActivity;

/**
 * Common base activity to request runtime permissions (Activity twin of
 * PermissionFromDialogFragment), on ParentActivity for its progress dialog.
 * abstract method: onPermissionsGranted
 */
public abstract class Permission extends ParentActivity {
    /**
     * Request code used when opening the settings page; the return is handled in onResume through
     * isfromsetting.
     */
    private static final int REQUEST_PERMISSION_SETTING = 102;
    private boolean isfromsetting = false;
    /**
     * Code from the last requestAppPermissions call, reused when onResume reports success after
     * the settings page.
     */
    private int requestCode;
    private String[] checkpermission;

    /**
     * Called once the requested permissions are granted.
     * @param isGranted true if requested permission granted
     */
    public abstract void onPermissionsGranted(int requestCode, boolean isGranted);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Kept so that onResume can re-check these permissions; showSettingDialog sets it again
        // before leaving.
        checkpermission = permissions;
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all are granted.
        int sum = 0;
        for (int a : grantResults) {
            sum += a;
        }

        // An empty grantResults also sums to 0, but it fails the length check and takes the denied
        // path.
        if (grantResults.length > 0 && sum == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode, true);
        } else {
            boolean isdenied = false;
            // isdenied becomes true once any permission would show a rationale and then stays
            // true; it stays false only when none would.
            for (String permission : permissions) {
                if (!isdenied && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    isdenied = false;
                } else {
                    isdenied = true;
                }
            }

            // When a rationale applies, YES asks the system again; otherwise the student is sent
            // to the settings dialog.
            if (isdenied) {
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
                alertbuilder.setTitle("Permission Requested");
                alertbuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertbuilder.setCancelable(false);
                alertbuilder.setMessage("You have denied some permission. Give permission for further use.");
                alertbuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the code this callback received, so the repeated result arrives
                        // under the same code.
                        ActivityCompat.requestPermissions(Permission.this, permissions, requestCode);
                        dialog.dismiss();
                    }
                });
                alertbuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining ends the flow without calling onPermissionsGranted.
                        dialog.cancel();
                    }
                });
                alertbuilder.show();
            } else {
                showSettingDialog(permissions);
            }
        }
    }

    /**
     * @param permissions String array of requesting permission.
     * @param requested   Integer value of requesting permission.
     */
    public void requestAppPermissions(final String[] permissions, int requested) {
        this.requestCode = requested;
        // Each check returns 0 when granted and -1 when denied, so with three permissions and one
        // denied the sum is -1 and the system prompt is shown.
        int sum = 0;
        for (String permission : permissions) {
            sum += ContextCompat.checkSelfPermission(this, permission);
        }

        if (sum != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, requested);
        } else {
            // All are already held, so the subclass is told at once, with no prompt.
            onPermissionsGranted(requested, true);
        }
    }

    /**
     * Re-checks the permissions after a return from the app's settings page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isfromsetting) {
            isfromsetting = false;
            int sum = 0;
            // isfromsetting is set only together with checkpermission, so the array is not null on
            // this path.
            for (String permission : checkpermission) {
                sum += ContextCompat.checkSelfPermission(this, permission);
            }
            if (sum == PackageManager.PERMISSION_GRANTED) {
                onPermissionsGranted(requestCode, true);
            } else {
                // If permissions are still missing after the settings page, the dialog is offered
                // again, and its NO button ends the loop.
                showSettingDialog(checkpermission);
            }
        }
    }

    private void showSettingDialog(String[] permissions) {
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
        alertbuilder.setTitle("Permission Denied");
        alertbuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertbuilder.setCancelable(false);
        alertbuilder.setMessage("You have denied some permission. Enable permission from setting for further use.");
        alertbuilder.setPositiveButton("ENABLE FROM SETTING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saved before leaving, so onResume knows what to re-check when the student
                // returns.
                checkpermission = permissions;
                isfromsetting = true;
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI opens this app's own details page, where its permissions can be
                // switched on.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                dialog.dismiss();
            }
        });
        alertbuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertbuilder.show();
    }
}
