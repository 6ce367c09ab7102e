/*
 * Inflates the profile screen and observes ProfileViewModel's profile and a FileContentViewModel
 * download. It then shows a progress dialog and fetches. show hides the dialog, fills the texts
 * and starts the photo download into the app's cache. The photo is shown, and opens full size,
 * only after the download reports completion with a non-empty file. Edit taps pass the current
 * fields and a type number to EditProfileActivity, and a matching result fetches the profile
 * again.
 */
package com.cytalor.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.common.OpenImageExtra;
import com.common.OpenImageFileActivity;
import com.cytalor.Bean.Profile_bd_bean;
import com.cytalor.ViewModel.ProfileViewModel;
import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.ViewModel.FileContentViewModel;

import java.io.File;

/**
 * The Profile tab: the student's details with a way to edit each (EditProfileActivity, answered
 * with UPDATE_PROFILE), and the photo, which opens full size in the image viewer.
 */
public class ProfileFragment extends ParentFragment<ProfileViewModel> {

    private View root;
    private Profile_bd_bean profile;
    /**
     * The downloaded photo once it is complete and non-empty; until then a tap on the photo does
     * nothing.
     */
    private File photo;
    /**
     * The file the current download is writing, set by loadPhoto before the download starts.
     */
    private File download;
    private FileContentViewModel photoDownload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_profile, container, false);
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        viewModel.profileLiveData.observe(getViewLifecycleOwner(), this::show);
        // The type numbers 1 to 4 tell EditProfileActivity which field is being edited: name,
        // mobile, email or address.
        root.findViewById(R.id.edit_name).setOnClickListener(v -> edit(1));
        root.findViewById(R.id.edit_mobile).setOnClickListener(v -> edit(2));
        root.findViewById(R.id.edit_email).setOnClickListener(v -> edit(3));
        root.findViewById(R.id.edit_address).setOnClickListener(v -> edit(4));
        root.findViewById(R.id.profile_photo).setOnClickListener(v -> {
            if (photo != null && photo.length() > 0)
                startActivity(new Intent(getActivity(), OpenImageFileActivity.class)
                        .putExtra("extra", new OpenImageExtra(Uri.fromFile(photo))));
        });
        photoDownload = ViewModelProviders.of(this).get(FileContentViewModel.class);
        photoDownload.getFileContentViewModel().observe(getViewLifecycleOwner(), data -> {
            // Only an update with asyncType 3 and a file with content replaces the shown photo. A
            // partial or empty file leaves the old one in place.
            if (data.asyncType == 3 && download.length() > 0) {
                photo = download;
                ((ImageView) root.findViewById(R.id.profile_photo)).setImageURI(Uri.fromFile(photo));
            }
        });
        showProgressDialog();
        viewModel.fetchProfile();
        return root;
    }

    private void show(Profile_bd_bean profile) {
        // The dialog is hidden for both a loaded profile and null, so a failed fetch does not
        // leave it showing.
        hideProgressDialog();
        this.profile = profile;
        // Null means neither the server nor the table had a profile. Only the name line changes,
        // to the "no data" text, and the other fields keep what they showed before.
        if (profile == null) {
            text(R.id.profile_name, getString(R.string.no_data));
            return;
        }
        text(R.id.profile_name, profile.FullName);
        text(R.id.profile_batch, profile.BatchName);
        text(R.id.profile_id, profile.UniqueSudentId);
        text(R.id.profile_mobile, profile.MobileNumber);
        text(R.id.profile_email, profile.Email);
        text(R.id.profile_address, profile.Address);
        loadPhoto(profile);
    }

    private void text(int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private void loadPhoto(Profile_bd_bean profile) {
        if (profile.Photo == null || profile.Photo.isEmpty())
            return;
        // The profile folder sits in the app's cache directory; mkdirs returns false when the
        // folder already exists, which is harmless here.
        File dir = new File(requireContext().getCacheDir(), "profile");
        dir.mkdirs();
        // The file is named by STUDENTID, so every fetch for the same student writes over the same
        // file.
        download = new File(dir, profile.STUDENTID + ".png");
        photoDownload.downloadFile(RestApiController.serverUrl(profile.Photo), download.getName(), dir);
    }

    private void edit(int type) {
        // Taps are ignored until a profile has been shown, because the editor is filled from its
        // fields.
        if (profile == null)
            return;
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        intent.putExtra("name", profile.FullName);
        intent.putExtra("mobile", profile.MobileNumber);
        intent.putExtra("email", profile.Email);
        intent.putExtra("address", profile.Address);
        intent.putExtra("type", type);
        startActivityForResult(intent, EditProfileActivity.UPDATE_PROFILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and the result code must both equal UPDATE_PROFILE; any other result,
        // such as a cancel, leaves the shown profile as it is.
        if (requestCode == EditProfileActivity.UPDATE_PROFILE && resultCode == EditProfileActivity.UPDATE_PROFILE)
            viewModel.fetchProfile();
    }
}
