/*
 * Startup gate that makes the user accept the terms once before reaching SplashActivity. onCreate
 * reads the stored agree flag from SessionManager. If it is set, the screen forwards at once; if
 * not, it calls initialize, which reveals the agreement section. Checking the box saves the flag
 * and forwards, while tapping the underlined link opens TermsAndConditionsActivity on top.
 */
package com.login.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;

public class TermsConditionsActivity extends ParentActivity {
    CheckBox checkbox;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Reuses the splash layout. Its agreement section is made visible only in initialize.
        setContentView(R.layout.splash);
        session = new SessionManager(getApplicationContext());
        // When the user has already agreed, the screen forwards and finishes right away so it does
        // not stay on the back stack.
        boolean checkValue = session.getAgreeStatus();
        if (checkValue) {
            startActivity(new Intent(TermsConditionsActivity.this, SplashActivity.class));
            finish();
        } else {
            initialize();
        }

    }

    public void initialize() {
        TextView textView = (TextView) findViewById(R.id.ttextView3);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.layoutrelative);
        relativeLayout.setVisibility(View.VISIBLE);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking the box saves agreement; unchecking does nothing. Once the flag is
                // saved, later launches skip this screen.
                if (b) {
                    session.setAgreeStatus(true);
                    Intent intent = new Intent(TermsConditionsActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        textView.setText(Html.fromHtml("<u>Terms and Conditions</u>"));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TermsConditionsActivity.this, TermsAndConditionsActivity.class);
                // This screen is not finished here, so Back returns to the checkbox.
                startActivity(intent);
            }
        });
    }
}
