/*
 * Validates name, mobile and e-mail in that order, showing an error on the first bad field only,
 * then checks the connection before sending. The request carries the batch ID passed in by the
 * selection screen. A Status of "1" saves the student ID, flags the session for the code page and
 * moves to verification, while the server's message is toasted on each parsed answer. Back returns
 * to batch selection and closes this screen.
 */
package com.login.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registration in the batch chosen before (extra courseid): name, mobile number and e-mail go to
 * the server, which sends a code to the number, and the verification page opens.
 */
public class RegisterActivity extends ParentActivity {

    private EditText name, mobile, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getSupportActionBar())
            getSupportActionBar().hide();
        setContentView(R.layout.activity_register);
        name = findViewById(R.id.reg_name);
        mobile = findViewById(R.id.reg_mobile);
        email = findViewById(R.id.reg_email);
        findViewById(R.id.btn_register).setOnClickListener(v -> register());
        findViewById(R.id.bt_back).setOnClickListener(v -> {
            startActivity(new Intent(this, SelectCourseActivity.class));
            finish();
        });
    }

    private void register() {
        String studentName = name.getText().toString().trim();
        String number = mobile.getText().toString().trim();
        String mail = email.getText().toString().trim();
        // The checks stop at the first failure, so a later field's error shows only once the
        // earlier fields pass.
        if (studentName.isEmpty()) {
            name.setError(getString(R.string.register_enter_name));
        } else if (!CommonUtils.isValidMobile(number)) {
            mobile.setError("Please Enter valid Mobile Number");
        } else if (!CommonUtils.isValidEmail(mail)) {
            email.setError("Enter Valid Email ID.");
        } else if (!Connection.getInstance(this).isOnline()) {
            Toast.makeText(this, "No Internet Connection ! try again later", Toast.LENGTH_SHORT).show();
        } else {
            send(studentName, number, mail);
        }
    }

    private void send(String studentName, String number, String mail) {
        showProgressDialog(true);
        // Every user field is URI-encoded. A missing courseid extra sends -1 as the CourseId.
        String url = "https://webapi.exam-service.example/api/RegisterStudent?Name=" + Uri.encode(studentName)
                + "&MobileNo=" + Uri.encode(number) + "&Email=" + Uri.encode(mail)
                + "&CourseId=" + getIntent().getIntExtra("courseid", -1) + "&PartnerID=YOUR_PARTNER_ID";
        RestApiController.getInstance(this).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                closeProgressDialog();
                JSONObject answer = jsonArray.optJSONObject(0);
                // With no object at index 0 there is nothing to act on and no message to show.
                if (answer == null)
                    return;
                // Any Status other than "1" keeps the user here with the server's message, so they
                // can correct the fields and send again.
                if ("1".equals(answer.optString("Status"))) {
                    SessionManager session = SessionManager.getInstance(getApplicationContext());
                    session.setStudentId(answer.optString("StudentID"));
                    session.setIsOtPPage(true);
                    startActivity(new Intent(RegisterActivity.this, Verification_code.class));
                    finish();
                }
                // Runs for both outcomes, so after a successful finish() the message still appears
                // over the next screen.
                Toast.makeText(RegisterActivity.this, answer.optString("Message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(String error) {
                closeProgressDialog();
                // A failure leaves the fields filled, so the user can retry without retyping.
                Toast.makeText(RegisterActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
