/*
 * fetchProfile keeps the first element of the server's array as the only stored row, copies the
 * name and email into the session and posts the profile. An error or an empty array posts the
 * stored row instead, or null when the table is empty. updateProfileDetails sends the four edited
 * values and posts true only for a Status of "1". Both methods read the student id from the
 * session on each call and use setValue, so their listeners must run on the main thread.
 */
package com.cytalor.ViewModel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.cytalor.Bean.Profile_bd_bean;
import com.google.gson.Gson;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabaseAccess.ProfileDetailsDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The student's profile: fetched from the server into table Profile_bd_bean (shown from there
 * when the server can't be reached), and changed on the server.
 */
public class ProfileViewModel extends AndroidViewModel {

    public final MutableLiveData<Profile_bd_bean> profileLiveData = new MutableLiveData<>();
    /**
     * Whether the server took the last change.
     */
    public final MutableLiveData<Boolean> updateStatus = new MutableLiveData<>();

    public ProfileViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchProfile() {
        ProfileDetailsDao dao = DatabaseManager.getInstance(getApplication()).getMainDatabase().profileDetailsDao();
        String url = "https://webapi.exam-service.example/api/GetStudentProfile?StudentId="
                + Uri.encode(studentId()) + "&PartnerID=YOUR_PARTNER_ID";
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                JSONObject item = jsonArray.optJSONObject(0);
                if (item == null) {
                    // An empty array or a non-object first element is handled like a failed
                    // request, falling back to the stored row.
                    onErrorResponse("no profile");
                    return;
                }
                // Gson maps JSON keys to fields of the same name; keys that are absent leave their
                // fields at default values.
                Profile_bd_bean profile = new Gson().fromJson(item.toString(), Profile_bd_bean.class);
                // Deleting before inserting keeps the table at exactly one profile row.
                dao.deleteAllProfileTable();
                dao.insertProfile(profile);
                // The session's copies of the name and email are refreshed, so readers of the
                // session get the fetched values.
                SessionManager session = SessionManager.getInstance(getApplication());
                session.setStudentName(profile.FullName);
                session.setStudentEmail(profile.Email);
                profileLiveData.setValue(profile);
            }

            @Override
            public void onErrorResponse(String error) {
                // Posts the first stored row, or null when the table is empty.
                profileLiveData.setValue(dao.fetchProfileData().isEmpty() ? null : dao.fetchProfileData().get(0));
            }
        });
    }

    public void updateProfileDetails(String name, String mobile, String email, String address) {
        String url = "https://webapi.exam-service.example/api/UpdateStudentProfile?StudentId=" + Uri.encode(studentId())
                + "&Name=" + Uri.encode(name) + "&MobileNo=" + Uri.encode(mobile) + "&Email=" + Uri.encode(email)
                + "&Address=" + Uri.encode(address == null ? "" : address) + "&PartnerID=YOUR_PARTNER_ID";
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                JSONObject item = jsonArray.optJSONObject(0);
                // [{"Status":"1"}] gives true; optString turns a numeric 1 into "1", so
                // [{"Status":1}] also gives true. [] or any other status gives false.
                updateStatus.setValue(item != null && "1".equals(item.optString("Status")));
            }

            @Override
            public void onErrorResponse(String error) {
                updateStatus.setValue(false);
            }
        });
    }

    private String studentId() {
        return SessionManager.getInstance(getApplication()).getStudentId();
    }
}
