/*
 * Loads the packages on sale once with a GET and keeps them in buyPackageListLiveData, which every
 * filter method then reads through all(). Until fetchPackageData has delivered a list, each filter
 * sees an empty list and returns or stores nothing. The exam, course and subject methods reduce
 * the list to one package per id to fill pickers, and each one also stores its result in a public
 * field. filterData runs a name search over any list the caller passes and publishes the matches
 * on filterListLiveData.
 */
package com.syvelio.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvelio.model.BuyPackageModel;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The packages on sale, from the server, and the exam / course / subject filters over them. An id
 * of -1 in a filter means "all".
 */
public class BuyPackageViewModel extends AndroidViewModel {

    public final MutableLiveData<List<BuyPackageModel>> buyPackageListLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> shouldShowLoader = new MutableLiveData<>();
    public final MutableLiveData<List<BuyPackageModel>> filterListLiveData = new MutableLiveData<>();
    /**
     * These four hold the last result of the matching filter method and are overwritten on every
     * call.
     */
    public List<BuyPackageModel> filterExamList;
    public List<BuyPackageModel> filterCourseList;
    public List<BuyPackageModel> filterSubjectList;
    public List<BuyPackageModel> filterPackageList;

    public BuyPackageViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<BuyPackageModel>> getBuyPackageListLiveData() {
        return buyPackageListLiveData;
    }

    public void fetchPackageData() {
        shouldShowLoader.setValue(true);
        // Only the student id is encoded, so characters such as & or spaces in it cannot break the
        // query.
        String url = "https://webapi.exam-service.example/api/GetBuyPackageList?StudentId="
                + Uri.encode(SessionManager.getInstance(getApplication()).getStudentId()) + "&PartnerID=YOUR_PARTNER_ID";
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                shouldShowLoader.setValue(false);
                // Gson maps the whole array to a list of BuyPackageModel; an empty array gives an
                // empty list.
                List<BuyPackageModel> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<BuyPackageModel>>() {
                }.getType());
                buyPackageListLiveData.setValue(list);
            }

            @Override
            public void onErrorResponse(String error) {
                shouldShowLoader.setValue(false);
                // An error publishes an empty list, so observers still get a value and the filters
                // see no packages rather than a stale list.
                buyPackageListLiveData.setValue(new ArrayList<>());
            }
        });
    }

    /**
     * One package per exam, in list order.
     */
    public void getFilterExamList() {
        Map<Integer, BuyPackageModel> exams = new LinkedHashMap<>();
        for (BuyPackageModel model : all())
            exams.putIfAbsent(model.getExamId(), model);
        filterExamList = new ArrayList<>(exams.values());
    }

    /**
     * One package per course of the exam.
     */
    public void getFilterCourseList(int examId) {
        Map<Integer, BuyPackageModel> courses = new LinkedHashMap<>();
        for (BuyPackageModel model : all()) {
            // Unlike getFilterPackageList, -1 is not a wildcard here; it matches only packages
            // whose exam id is -1.
            if (model.getExamId() == examId)
                courses.putIfAbsent(model.getCourseId(), model);
        }
        filterCourseList = new ArrayList<>(courses.values());
    }

    /**
     * One package per subject among the packages of the exam and course.
     */
    public List<BuyPackageModel> getFilterSubjectList(int examId, int courseId) {
        Map<Integer, BuyPackageModel> subjects = new LinkedHashMap<>();
        // Goes through getFilterPackageList, so this call also replaces filterPackageList with the
        // exam-and-course matches.
        for (BuyPackageModel model : getFilterPackageList(examId, courseId))
            subjects.putIfAbsent(model.getSubjectID(), model);
        filterSubjectList = new ArrayList<>(subjects.values());
        return filterSubjectList;
    }

    public List<BuyPackageModel> getFilterPackageList(int examId, int courseId) {
        List<BuyPackageModel> list = new ArrayList<>();
        for (BuyPackageModel model : all()) {
            // A -1 on either side matches every value: (-1, 3) keeps all packages of course 3 in
            // any exam, and (-1, -1) keeps them all.
            if ((examId == -1 || model.getExamId() == examId) && (courseId == -1 || model.getCourseId() == courseId))
                list.add(model);
        }
        filterPackageList = list;
        return list;
    }

    public List<BuyPackageModel> getFilteredSubjectList(int examId, int subjectId) {
        List<BuyPackageModel> list = new ArrayList<>();
        for (BuyPackageModel model : all()) {
            // The exam may be -1 for "all", but the subject id must match exactly.
            if ((examId == -1 || model.getExamId() == examId) && model.getSubjectID() == subjectId)
                list.add(model);
        }
        return list;
    }

    /**
     * The packages of the list whose name holds the text, any case.
     */
    public void filterData(String text, List<BuyPackageModel> list) {
        List<BuyPackageModel> found = new ArrayList<>();
        // Both sides are lowercased with Locale.ROOT, so the match does not depend on the device
        // language.
        String search = text.toLowerCase(Locale.ROOT);
        // A null list publishes an empty result instead of failing.
        if (list != null) {
            for (BuyPackageModel model : list) {
                // Packages with no name are skipped, never matched.
                if (model.name != null && CommonUtils.checkSearchString(model.name.toLowerCase(Locale.ROOT), search))
                    found.add(model);
            }
        }
        filterListLiveData.setValue(found);
    }

    private List<BuyPackageModel> all() {
        // Returns the list the LiveData holds, not a copy, or a new empty list before any fetch
        // has finished.
        List<BuyPackageModel> list = buyPackageListLiveData.getValue();
        return list == null ? new ArrayList<>() : list;
    }
}
