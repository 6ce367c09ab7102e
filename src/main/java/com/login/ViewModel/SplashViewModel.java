/*
 * Reads the permissions this package's manifest requests and emits the ones still denied, so a
 * screen can ask for just those. An empty list means nothing is left to ask.
 */
package com.login.ViewModel;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the permissions the manifest asks for that are not granted yet.
 */
public class SplashViewModel extends AndroidViewModel {

    private final MutableLiveData<SplashDataModel> splashDataModel = new MutableLiveData<>();

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<SplashDataModel> getSplashDataModel() {
        return splashDataModel;
    }

    public void checkPermission() {
        SplashDataModel model = new SplashDataModel();
        try {
            Application application = getApplication();
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, and the list then
            // stays empty.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // Each permission is checked on its own, so one denial doesn't hide the
                    // others.
                    if (ContextCompat.checkSelfPermission(application, permission) != PackageManager.PERMISSION_GRANTED)
                        model.permissionList.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Emitted even after the lookup fails, so an observer always gets an answer, with an empty
        // list in that case.
        splashDataModel.setValue(model);
    }

    public static class SplashDataModel {
        public List<String> permissionList = new ArrayList<>();
    }
}
