/*
 * Checks the typed number, then the connection, before asking the server for a login code. A
 * Status of "1" stores the returned student ID, flags the session as waiting on the code page and
 * replaces this screen with the verification screen. The server's Message is toasted on every
 * parsed answer, success or not. The register link swaps this screen for batch selection.
 */
package com.login.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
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
 * Login: the student enters the mobile number, the server sends a code to it, and the
 * verification page opens.
 */
public class MainActivity extends ParentActivity {

    private EditText etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getSupportActionBar())
            getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        etMobile = findViewById(R.id.et_mobile);
        Button login = findViewById(R.id.btn_login);
        login.setOnClickListener(view -> {
            // Trimmed so spaces typed around the number neither fail validation nor reach the
            // server.
            String mobile = etMobile.getText().toString().trim();
            if (!CommonUtils.isValidMobile(mobile)) {
                etMobile.setError("Please Enter valid Mobile Number");
            } else if (!Connection.getInstance(MainActivity.this).isOnline()) {
                Toast.makeText(MainActivity.this, "No Internet Connection ! try again later", Toast.LENGTH_SHORT).show();
            } else {
                requestOtp(mobile);
            }
        });
        findViewById(R.id.register_link).setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, SelectCourseActivity.class));
            finish();
        });
    }

    private void requestOtp(String mobile) {
        showProgressDialog(true);
        // The number is encoded because it goes into a query string, so a '+' or a space can't
        // change the parameters.
        String header = "?MobileNo=" + Uri.encode(mobile) + "&PartnerID=YOUR_PARTNER_ID";
        RestApiController.getInstance(MainActivity.this).get("https://webapi.exam-service.example/api/StudentLoginByMobile" + header, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                closeProgressDialog();
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                // An empty answer, or one with no object first, ends here with no message; the
                // progress dialog is already closed.
                if (jsonObject == null)
                    return;
                String message = jsonObject.optString("Message");
                if (jsonObject.optString("Status").equalsIgnoreCase("1")) {
                    SessionManager session = SessionManager.getInstance(getApplicationContext());
                    session.setStudentId(jsonObject.optString("StudentID"));
                    session.setIsOtPPage(true);
                    startActivity(new Intent(MainActivity.this, Verification_code.class));
                    finish();
                }
                // This also runs after finish(), so the server's text still appears while the next
                // screen opens.
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(String error) {
                closeProgressDialog();
                // On a network or server failure the session is left unchanged and the user stays
                // here to retry.
                Toast.makeText(MainActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
