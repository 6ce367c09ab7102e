/*
 * Lets the user edit one profile field, chosen by the "type" extra, and saves it through
 * ProfileViewModel. onCreate reads all four current values from the intent, prefills the single
 * text box and observes updateStatus. onClick validates the trimmed text, checks connectivity,
 * opens a progress dialog and calls updateProfileDetails with the edited value in place of its old
 * one. The observer closes the dialog, then either sets the UPDATE_PROFILE result and finishes, or
 * shows an error and stays open.
 */
package com.cytalor.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.cytalor.ViewModel.ProfileViewModel;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.util.CommonUtils;

public class EditProfileActivity extends ParentActivity implements View.OnClickListener{
    private EditText et_update_txt;
    // 1 = name, 2 = mobile, 3 = email, 4 = address
    private int updateType;
    /**
     * Result code set only after a successful save; leaving by the back button sets none.
     */
    public static int UPDATE_PROFILE=10;
    /**
     * Values received from the intent; each save resends all four, with just the edited one
     * replaced.
     */
    private String name,mobile,email,address;
    private ProfileViewModel profileViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setStatusBar(EditProfileActivity.this);
        // Pan instead of resize, so the keyboard opened below shifts the window rather than
        // reshaping the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_edit_profile);
        Button updateButton=findViewById(R.id.update_botton);
        et_update_txt=findViewById(R.id.et_update_txt);
        TextInputLayout inputLayoutUname=findViewById(R.id.inputLayoutUname);
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        name=getIntent().getStringExtra("name");
        mobile=getIntent().getStringExtra("mobile");
        email=getIntent().getStringExtra("email");
        address=getIntent().getStringExtra("address");
        // A missing extra gives -1, which matches no branch, so the box gets no hint or text.
        updateType=getIntent().getIntExtra("type",-1);
        if (updateType==1){
            inputLayoutUname.setHint("Update your name");
            et_update_txt.setText(name);
        }else if (updateType==2){
            inputLayoutUname.setHint("Update your Number");
            et_update_txt.setText(mobile);
        }else if (updateType==3){
            inputLayoutUname.setHint("Update your Email Address");
            et_update_txt.setText(email);
        }else if (updateType==4){
            inputLayoutUname.setHint("Update your Address");
            et_update_txt.setText(address);
        }
        et_update_txt.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may ignore; focus is taken first so the keyboard
        // targets this box.
        imgr.showSoftInput(et_update_txt, InputMethodManager.SHOW_IMPLICIT);
        updateButton.setOnClickListener(this);
        profileViewModel= ViewModelProviders.of(EditProfileActivity.this).get(ProfileViewModel.class);
        // Every update started from onClick ends here, and this is where the progress dialog it
        // opened is closed.
        profileViewModel.updateStatus.observe(EditProfileActivity.this, status -> {
            this.closeProgressDialog();
            if (status){
                Toast.makeText(EditProfileActivity.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                setResult(UPDATE_PROFILE);
                finish();
            }else {
                // The typed text stays in the box, so the user can press update again.
                Toast.makeText(EditProfileActivity.this, "Something went wrong! try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update_botton:{
                // Trimming makes whitespace-only input blank: "   " becomes "" and is rejected
                // below.
                String updateTxt=et_update_txt.getText().toString().trim();
                if (!updateTxt.isEmpty()){
                    if (Connection.getInstance(EditProfileActivity.this).isOnline()){
                        // Name and address need only be non-empty.
                        if (updateType==1){
                            showProgressDialog(true);
                            profileViewModel.updateProfileDetails(updateTxt,mobile,email,address);
                        }else if(updateType==2){
                            // Both tests must pass; after trimming, "98765 43210" has 11
                            // characters and fails the length test whatever isValidMobile returns.
                            if(CommonUtils.isValidMobile(updateTxt)&&updateTxt.length()==10){
                                showProgressDialog(true);
                                profileViewModel.updateProfileDetails(name,updateTxt,email,address);
                            }else
                                Toast.makeText(this,"Enter Valid Mobile Number.",Toast.LENGTH_LONG).show();
                        }else if (updateType==3){
                            if (!CommonUtils.isValidEmail(updateTxt)){
                                Toast.makeText(this,"Enter Valid Email ID.",Toast.LENGTH_LONG).show();
                            }else {
                                showProgressDialog(true);
                                profileViewModel.updateProfileDetails(name,mobile,updateTxt,address);
                            }
                        }else if (updateType==4){
                            showProgressDialog(true);
                            profileViewModel.updateProfileDetails(name,mobile,email,updateTxt);
                        }
                    }else {
                        Toast.makeText(this,"No Internet Connection !",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"Update field can't be blank",Toast.LENGTH_SHORT).show();
                }
            }break;
        }
    }
}
