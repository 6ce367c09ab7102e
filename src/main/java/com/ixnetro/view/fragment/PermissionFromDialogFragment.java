package com.ixnetro.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

/**
 * Common Base Fragment for dialog to request multiple permission result
 * abstract method:
 * onPermissionsGranted
 */

public abstract class PermissionFromDialogFragment extends DialogFragment {
    /**
     * Request code for opening the app settings page. The re-check after returning happens in
     * onResume, not in an activity result.
     */
    private static final int REQUEST_PERMISSION_SETTING = 102;
    private boolean isfromsetting = false;
    private int requestCode;
    private String[] checkpermission;


    /**
     * Method which will be called after required permission granted
     * @param isGranted true if requested permission granted
     */
    public abstract void onPermissionsGranted(int requestCode, boolean isGranted);

    /**
     * Method for handling result of requested permission
     * @param requestCode Integer value of requested permission
     * @param permissions String array of requested permission
     * @param grantResults Integer array contains request permission status. 0 granted or -1 denied
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkpermission = permissions;
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // result is granted. For example, {0, -1, 0} sums to -1.
        int sum = 0;
        for (int a : grantResults) {
            sum += a;
        }

        // An empty result array also sums to 0, so the length check keeps it from counting as
        // granted.
        if (grantResults.length > 0 && sum == PackageManager.PERMISSION_GRANTED) {
            //Call when permission granted.
            onPermissionsGranted(requestCode, true);
        } else {
            //Call when permission denied. To get reason of permission denied.
            boolean isdenied = false;
            // isdenied becomes true once any permission still wants a rationale, and then stays
            // true. If none do, the user is sent to the settings page instead of being asked
            // again.
            for (String permission : permissions) {
                if (!isdenied && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    isdenied = false;
                } else {
                    isdenied = true;
                }
            }

            if (isdenied) {
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(getActivity());
                alertbuilder.setTitle("Permission Requested");
                alertbuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertbuilder.setCancelable(false);
                alertbuilder.setMessage("You have denied some permission. Give permission for further use.");
                alertbuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks again with the same permissions and request code, so the answer
                        // comes back to this method.
                        requestPermissions(permissions, requestCode);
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
            } else {
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(getActivity());
                alertbuilder.setTitle("Permission Denied");
                alertbuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertbuilder.setCancelable(false);
                alertbuilder.setMessage("You have denied some permission. Enable permission from setting for further use.");
                alertbuilder.setPositiveButton("ENABLE FROM SETTING", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the list and sets the flag so onResume re-checks these permissions
                        // when the user returns from settings.
                        checkpermission = permissions;
                        isfromsetting = true;
                        //Below code is for getting permission from app permission setting page.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The "package:" URI opens the details page of this app.
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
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
    }

    /**
     * @param permissions String array of requesting permission.
     * @param requested   Integer value of requesting permission.
     */
    public void requestAppPermissions(final String[] permissions, int requested) {
        // Kept so that onResume can report the result under the caller's request code after a trip
        // to settings.
        this.requestCode = requested;

        // Uses the same sum rule as onRequestPermissionsResult. An empty array sums to 0 and is
        // reported as granted without asking.
        int sum = 0;
        for (String permission : permissions) {
            sum += ContextCompat.checkSelfPermission(getActivity(), permission);
        }

        if (sum != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, requested);
        } else {
            onPermissionsGranted(requested, true);
        }
    }

    /**
     * Resume activity after return from app permission setting page
     */
    @Override
    public void onResume() {
        super.onResume();
        //Check requested permission return from app permission setting page
        if (isfromsetting) {
            isfromsetting = false;
            int sum = 0;
            // Checks the permissions saved before settings was opened, not the latest request.
            for (String permission : checkpermission) {
                sum += ContextCompat.checkSelfPermission(getActivity(), permission);
            }
            if (sum == PackageManager.PERMISSION_GRANTED) {
                //Call when permission granted.
                onPermissionsGranted(requestCode, true);
            } else {
                //Call when permission denied. To get reason of permission denied.
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(getActivity());
                alertbuilder.setTitle("Permission Denied");
                alertbuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertbuilder.setCancelable(false);
                alertbuilder.setMessage("You have denied some permission. Enable permission from setting for further use.");
                // The saved list is already set from the first trip, so this button sets the flag
                // again and reopens settings.
                alertbuilder.setPositiveButton("ENABLE FROM SETTING", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isfromsetting = true;
                        //Below code is for getting permission from app permission setting page.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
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
    }
}
