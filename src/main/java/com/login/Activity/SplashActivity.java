/*
 * Splash screen that holds startup until runtime permissions are settled, then routes the user by
 * stored session state. One second after onCreate it asks SplashViewModel to check permissions.
 * The observer either goes straight to doLogin when the reported list is empty, or requests the
 * listed permissions. onRequestPermissionsResult re-checks each requested permission and continues
 * only if every one is granted; otherwise it offers a retry that repeats the view-model check.
 * doLogin chooses the OTP screen, the main navigation screen or MainActivity from SessionManager
 * values.
 */
package com.login.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.login.ViewModel.SplashViewModel;
import com.zenvinex.Activity.BottomNavigationActivity;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.EmulatorDeviceDetector;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends ParentActivity implements Animation.AnimationListener {

    /**
     * Ties the permission request to its handler in onRequestPermissionsResult. Results with any
     * other code go to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Holds the last list of permissions asked for, so the result handler re-checks the same ones.
     * It is replaced on each observer emission that carries permissions.
     */
    List<String> listPermissionsNeeded = new ArrayList<>();
    private SplashViewModel splashViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        // Scoped to this activity, so the same view model instance survives configuration changes.
        splashViewModel = ViewModelProviders.of(SplashActivity.this).get(SplashViewModel.class);
        Observer<SplashViewModel.SplashDataModel> observer = splashDataModel -> {


            if (splashDataModel != null) {
                // An empty list means there is nothing left to ask for, so routing starts at once.
                if (splashDataModel.permissionList.size() == 0) {
                    doLogin();
                } else {
                    listPermissionsNeeded = splashDataModel.permissionList;

                    // The list is copied into a String array of matching size for the system
                    // request.
                    ActivityCompat.requestPermissions(SplashActivity.this,
                            splashDataModel.permissionList.toArray(new String[splashDataModel.permissionList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            }


        };
        splashViewModel.getSplashDataModel().observe(SplashActivity.this, observer);


        // The check is posted to a Handler on the current (main) thread with a 1000 ms delay, so
        // the splash layout stays up at least that long before any routing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashViewModel.checkPermission();
            }
        }, 1000);

    }

    private void doLogin() {
        // A null, empty or whitespace-only student id counts as not logged in in the check below.
        String isLogIn = SessionManager.getInstance(SplashActivity.this).getStudentId();
        EmulatorDeviceDetector detector = new EmulatorDeviceDetector();
        // A pending OTP flag takes precedence over a logged-in session and sends the user back to
        // code verification.
        if (SessionManager.getInstance(SplashActivity.this).isOtpPage()) {
            try {
                startActivity(new Intent(SplashActivity.this, Verification_code.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isLogIn != null && !isLogIn.trim().equalsIgnoreCase("") && SessionManager.getInstance(SplashActivity.this).isLoggedIn()) {
            try {
                Intent intent = new Intent(SplashActivity.this, BottomNavigationActivity.class);
                intent.putExtra("position", -1);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Fallback used when no OTP is pending and there is no valid login.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Shows a non-cancelable error dialog whose only button finishes the activity.
     */
    public void dialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this)
                .setIcon(R.drawable.alert)
                .setTitle("Error");
        builder.setMessage("Please use Authentic Android Device or mail to support@company.example with your contact details");
        builder.setPositiveButton("Ok", (dialog, which) -> finish());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                int j;
                // Stops at the first permission that is still not granted. j equals the list size
                // only when all are granted, which includes an empty list. The current state is
                // read with checkSelfPermission rather than from grantResults.
                for (j = 0; j < listPermissionsNeeded.size(); j++) {
                    if (ContextCompat.checkSelfPermission(this, listPermissionsNeeded.get(j)) != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                }
                if (j == listPermissionsNeeded.size()) {
                    doLogin();
                } else {
                    // On any denial, shows a retry/exit dialog along with a toast.
                    show();
                    Toast.makeText(this, "Some Permission is Denied! Restart App Again.", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void show() {
        new AlertDialog.Builder(SplashActivity.this)
                .setTitle("Permission Denied!")
                .setMessage("Some of the permission were denied")
                .setPositiveButton("Try Again?", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Try Again re-runs the view-model check, which emits through the observer
                        // again and may request the permissions again.
                        splashViewModel.checkPermission();

                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setIcon(R.drawable.alert)
                .show();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end of an animation this listener is attached to also routes through doLogin.
        doLogin();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
