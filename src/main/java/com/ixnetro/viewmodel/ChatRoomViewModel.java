package com.ixnetro.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnetro.datamodel.Category_beanNew;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The forum categories with their subcategories the student may use (for posting and filtering).
 */
public class ChatRoomViewModel extends AndroidViewModel {
    private static final String CATEGORIES = "https://webapi.exam-service.example/api/GetForumCategories?";

    private final MutableLiveData<ArrayList<Category_beanNew>> cateSubCateList = new MutableLiveData<>();
    /** True when categories asked for by a posting screen have arrived; false when they failed. */
    public final MutableLiveData<Boolean> isParentFragLiveData = new MutableLiveData<>();

    public ChatRoomViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ArrayList<Category_beanNew>> getCateSubCateListViewModel() {
        return cateSubCateList;
    }

    /**
     * Loads the categories and subcategories of the given ids ("1,2"); isParentFrag tells the
     * posting screen (isParentFragLiveData) when they have come.
     */
    public void getCateandSubCategory(boolean isParentFrag, String categoryIds, String subCategoryIds) {
        String url = CATEGORIES + "CategoryIds=" + Uri.encode(categoryIds == null ? "" : categoryIds)
                + "&SubCategoryIds=" + Uri.encode(subCategoryIds == null ? "" : subCategoryIds);
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                cateSubCateList.setValue(new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Category_beanNew>>() {
                }.getType()));
                if (isParentFrag)
                    isParentFragLiveData.setValue(true);
            }

            @Override
            public void onErrorResponse(String error) {
                cateSubCateList.setValue(null);
                if (isParentFrag)
                    isParentFragLiveData.setValue(false);
            }
        });
    }
}
