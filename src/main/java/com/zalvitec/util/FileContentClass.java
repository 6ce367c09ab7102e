/*
 * Opens a study or notification file in another app, downloading it first when needed. The
 * constructor does all the work: a stored, non-empty file opens at once, and with no connection
 * only a toast is shown. Otherwise FileContentViewModel downloads the file into dir, and each
 * value it posts goes to the listener. When a value has asyncType 3, the observer detaches and
 * checks the file's size. The activity must be a FragmentActivity, because the view model and the
 * observer are tied to it.
 */
package com.zalvitec.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.zalvitec.ViewModel.FileContentViewModel;

import java.io.File;

/**
 * Opens a study or notification file: one already stored in the folder opens in an app for its
 * type; otherwise it is downloaded there first, and the listener follows the download. PDFs are
 * stored under an "encrypt" prefix, the name the screens look for.
 */
public class FileContentClass {

    public interface fileContentListener {
        void fileDownload(FileContentViewModel.FileContentDataModel data);
    }

    public FileContentClass(Activity activity, String name, File dir, String url, fileContentListener listener) {
        // The check ignores case and looks anywhere in the name, so "Notes.PDF" becomes
        // "encryptNotes.PDF", and a name such as "pdfguide.doc" gets the prefix as well.
        File file = new File(dir, name.toLowerCase().contains("pdf") ? "encrypt" + name : name);
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            open(activity, file, name);
            return;
        }
        if (!Connection.getInstance(activity).isOnline()) {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        dir.mkdirs();
        // The view model is scoped to the activity, so repeated calls on one activity reuse the
        // same view model and its LiveData.
        FileContentViewModel viewModel = ViewModelProviders.of((FragmentActivity) activity).get(FileContentViewModel.class);
        MutableLiveData<FileContentViewModel.FileContentDataModel> progress = viewModel.getFileContentViewModel();
        progress.observe((FragmentActivity) activity, new Observer<FileContentViewModel.FileContentDataModel>() {
            @Override
            public void onChanged(FileContentViewModel.FileContentDataModel data) {
                if (data.asyncType == 3) {
                    // Detaching here keeps later values of the shared LiveData from reaching this
                    // listener; another download on the same activity adds its own observer.
                    progress.removeObserver(this);
                    // A failed download leaves an empty or short file behind.
                    if (file.length() == 0 || file.length() < data.fileSize) {
                        file.delete();
                        Toast.makeText(activity, "Download failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every value, including the asyncType 3 one, which arrives after the
                // size check.
                listener.fileDownload(data);
            }
        });
        // file.getName() carries the prefixed name, so the download lands on the path checked
        // above.
        viewModel.downloadFile(RestApiController.serverUrl(url), file.getName(), dir);
    }

    private static void open(Activity activity, File file, String name) {
        // The authority must match a FileProvider whose paths cover dir, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
