/*
 * Screen where the student enters a one-time code. The code reaches downloadOTP in two ways: from
 * the submit button, or from a local broadcast with action "otp" that fills the field and submits
 * it. A successful reply stores the session and opens the main navigation screen. A 60-second
 * countdown keeps the resend link inactive; when it ends the link becomes clickable, and
 * resentVerifyOTP asks for a new code and restarts the countdown. The receiver is registered only
 * between onResume and onPause.
 */
package com.login.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvinex.Activity.BottomNavigationActivity;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Verification_code extends ParentActivity implements View.OnClickListener {
    EditText etOtp;
    String otpUser;
    String studentID;
    /**
     * status, Message and reciveStudentID hold the values parsed from the most recent response
     * element.
     */
    String status;

    JSONArray jArray;
    String Message;
    Button submit;
    String ReceiveValuefromserver;
    String reciveStudentID;
    SessionManager session;
    private TextView otp_timer, resend_otp;
    /**
     * Puts the broadcast's "message" extra into the code field and submits right away, without
     * going through the submit button's empty check.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                etOtp.setText(message);
                downloadOTP();
            }
        }
    };
    /**
     * Set on the first tick. onResume starts the timer only while this is false, so coming back to
     * the screen does not restart a countdown that is already running.
     */
    private boolean isShowing = false;
    /**
     * 60000 ms in total, ticking every 1000 ms.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {

            // Shows whole seconds left, e.g. 45300 ms gives "00:45". Values under ten have no
            // leading zero, e.g. "00:9".
            otp_timer.setText("00:" + millisUntilFinished / 1000);
            isShowing = true;
        }

        // Hides the timer, restores full opacity and attaches this activity as the resend click
        // listener. Until this runs, resend_otp has no listener, so taps do nothing.
        public void onFinish() {
            otp_timer.setVisibility(View.INVISIBLE);
            resend_otp.setAlpha(1);
            resend_otp.setOnClickListener(Verification_code.this);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ADJUST_PAN pans the window so the focused code field stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        if (null != getSupportActionBar())
            getSupportActionBar().hide();
        setContentView(R.layout.verification_code);
        etOtp = (EditText) findViewById(R.id.etOtp);
        resend_otp = (TextView) findViewById(R.id.resend_otp);
        otp_timer = (TextView) findViewById(R.id.otp_timer);
        // The student id is read once here and used by both requests.
        studentID = SessionManager.getInstance(Verification_code.this).getStudentId();
        session = SessionManager.getInstance(getApplicationContext());
        submit = (Button) findViewById(R.id.otpSubmit);
        Button backToLogin = (Button) findViewById(R.id.back_to_login);
        etOtp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                findViewById(android.R.id.content).getRootView().getWindowVisibleDisplayFrame(r);
                // Root height minus the visible frame's bottom estimates the area covered by the
                // keyboard. For example, a 1920 root with bottom 1200 gives 720, and the layout is
                // left alone.
                int heightDiff = findViewById(android.R.id.content).getRootView().getHeight()
                        - r.bottom;

                // keyboard hidden: restore full screen
                if (heightDiff <= 0) {
                    try {
                        CommonUtils.fullScreencall(getWindow().getDecorView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Back to login asks SessionManager to log out; this activity does not finish itself here.
        backToLogin.setOnClickListener(view -> SessionManager.getInstance(Verification_code.this).logoutUser());
        submit.setOnClickListener(this);
        // The timer text and the half-opacity resend link are set up here, but the countdown
        // itself starts in onResume.
        otp_timer.setText("01:00");
        otp_timer.setVisibility(View.VISIBLE);
        resend_otp.setAlpha((float) 0.5);
    }

    @Override
    protected void onResume() {
        // Registered on every resume and paired with unregisterReceiver in onPause, so codes are
        // only accepted while the screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
        if (countDownTimer != null)
            if (!isShowing)
                countDownTimer.start();
    }

    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Nulling the field after cancel makes the null checks in onResume and resentVerifyOTP
        // skip the timer after destruction.
        countDownTimer = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otpSubmit:
                otpUser = etOtp.getText().toString();

                // A field with length 0 shows a toast and sends no request.
                if (etOtp.toString().isEmpty() || etOtp.length() == 0 || etOtp.equals("") || etOtp == null) {
                    Toast.makeText(this, "Please Enter valid Code", Toast.LENGTH_SHORT).show();
                } else {
                    downloadOTP();
                }

                break;

            case R.id.resend_otp:
                // Resend needs a network connection; offline, a centered toast appears instead.
                if (Connection.getInstance(Verification_code.this).isOnline()) {
                    resentVerifyOTP();
                } else {
                    Toast toast = Toast.makeText(Verification_code.this, "No Internet Connection ! try again later", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }

    private void downloadOTP() {
        showProgressDialog(true);
        RestApiController restController = RestApiController.getInstance(Verification_code.this);
        // The entered code is URI-encoded before it goes into the query; the student id is
        // appended unchanged.
        String header = "?StudentId=" + studentID + "&CODE=" + Uri.encode(etOtp.getText().toString()) + "&PartnerID=YOUR_PARTNER_ID";
        restController.get("https://webapi.exam-service.example/api/VerifyOTPAndActivateStudent" + header, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                closeProgressDialog();
                try {
                    // Each element of the response is handled in turn, and a Status of "1" counts
                    // as success.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        status = jsonObject.getString("Status");
                        Message = jsonObject.getString("Message");
                        reciveStudentID = jsonObject.getString("StudentID");

                        if (status.equalsIgnoreCase("1")) {
                            // Stores the returned student id as the session, UserID as both name
                            // and user name, and the password. It clears the OTP flag so
                            // SplashActivity's doLogin no longer routes here.
                            session.createLoginSession(reciveStudentID);
                            SessionManager.getInstance(getApplication()).setStudentName(jsonObject.getString("UserID"));
                            SessionManager.getInstance(getApplication()).savePassword(jsonObject.getString("Password"));
                            SessionManager.getInstance(getApplication()).saveUserName(jsonObject.getString("UserID"));
                            session.setIsOtPPage(false);
                            Intent intent = new Intent(Verification_code.this, BottomNavigationActivity.class);
                            intent.putExtra("position", -1);
                            startActivity(intent);
                            finish();
                            Toast.makeText(Verification_code.this, Message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other status shows the server's message and keeps the screen
                            // open for another try.
                            Toast.makeText(Verification_code.this, Message, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception ex) {
                    // Parse errors are printed and dropped; the progress dialog was already closed
                    // above.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // On a request error the dialog is closed and no message is shown.
                closeProgressDialog();
            }
        });
    }

    private void resentVerifyOTP() {
        showProgressDialog(true);
        RestApiController restController = RestApiController.getInstance(Verification_code.this);
        // Unlike downloadOTP, this query has no leading "?"; the base address string supplies it.
        String header = "StudentId=" + studentID + "&PartnerID=YOUR_PARTNER_ID";
        restController.get("https://webapi.exam-service.example/api/ResentVerifyOTP?" + header, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                closeProgressDialog();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Only the last element's Message is kept for the toast.
                        Message = jsonObject.getString("Message");
                    }
                    otp_timer.setText("01:00");
                    otp_timer.setVisibility(View.VISIBLE);
                    // Removing the listener and halving the opacity disables resend until the
                    // restarted countdown finishes again.
                    resend_otp.setOnClickListener(null);
                    resend_otp.setAlpha((float) 0.5);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                    Toast.makeText(Verification_code.this, Message, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                closeProgressDialog();
            }
        });
    }
}
