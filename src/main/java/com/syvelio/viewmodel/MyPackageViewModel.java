/*
 * Keeps the student's packages in step with the server and shows them. fetchPackageData GETs the
 * packages, parses each array element into a MyPackageModel and its nested "products" into
 * ProductDetail rows, replaces both tables and publishes the packages. On error it publishes what
 * the table already holds. fetchpackagefreeorPaid shows the stored rows without contacting the
 * server, and filterData searches whatever list was last published.
 */
package com.syvelio.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.syvelio.model.MyPackageModel;
import com.syvelio.model.ProductDetail;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The student's packages (free ones and bought ones) with their products: fetched from the server
 * into the tables MyPackageModel and ProductDetail, and shown from there.
 */
public class MyPackageViewModel extends AndroidViewModel {

    public final MutableLiveData<ArrayList<MyPackageModel>> packageIdsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> shouldShowLoader = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<MyPackageModel>> filterListLiveData = new MutableLiveData<>();

    public MyPackageViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<MyPackageModel>> getPackageIdsLiveData() {
        return packageIdsLiveData;
    }

    /**
     * Shows the stored packages: only the free ones when isfree, else all of them, free or bought.
     */
    public void fetchpackagefreeorPaid(boolean isfree) {
        // When isfree is true, the DAO is asked for free packages only; otherwise it returns every
        // stored package.
        List<MyPackageModel> stored = isfree ? database().myPackageDao().fetchPaidOrFreePackage(true)
                : database().myPackageDao().fetchAllPackage();
        // The update is posted to the main looper because LiveData.setValue must run on the main
        // thread, so this method can be called from another thread.
        new Handler(Looper.getMainLooper()).post(() -> packageIdsLiveData.setValue(new ArrayList<>(stored)));
    }

    /**
     * Fetches the student's packages and their products from the server and keeps them.
     */
    public void fetchPackageData() {
        shouldShowLoader.setValue(true);
        String url = "https://webapi.exam-service.example/api/GetMyPackageByStudentID?StudentId="
                + Uri.encode(SessionManager.getInstance(getApplication()).getStudentId()) + "&PartnerID=YOUR_PARTNER_ID";
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                shouldShowLoader.setValue(false);
                Gson gson = new Gson();
                ArrayList<MyPackageModel> packages = new ArrayList<>();
                List<ProductDetail> products = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    packages.add(gson.fromJson(item.toString(), MyPackageModel.class));
                    // A package without a "products" array gives null here, and the loop condition
                    // then skips it.
                    JSONArray productList = item.optJSONArray("products");
                    for (int j = 0; productList != null && j < productList.length(); j++)
                        products.add(gson.fromJson(productList.optJSONObject(j).toString(), ProductDetail.class));
                }
                MainDatabase db = database();
                // Each table is cleared before the insert, so after a success the tables hold only
                // this response; the products of all packages go into one flat list and keep their
                // own packageID.
                db.myPackageDao().deleteAllPackageTable();
                db.myPackageDao().insertPackageList(packages);
                db.myProductDao().deleteAllProductList();
                db.myProductDao().insertProducts(products);
                // Publishes the parsed list itself, not a reread of the table.
                packageIdsLiveData.setValue(packages);
            }

            @Override
            public void onErrorResponse(String error) {
                shouldShowLoader.setValue(false);
                // On failure the packages stored by the last successful fetch are shown instead,
                // or an empty list if none was stored.
                packageIdsLiveData.setValue(new ArrayList<>(database().myPackageDao().fetchAllPackage()));
            }
        });
    }

    /**
     * The shown packages whose name holds the text, any case.
     */
    public void filterData(String text) {
        ArrayList<MyPackageModel> found = new ArrayList<>();
        String search = text.toLowerCase(Locale.ROOT);
        // Searches the currently shown list, so after fetchpackagefreeorPaid(true) only free
        // packages can match.
        if (packageIdsLiveData.getValue() != null) {
            for (MyPackageModel model : packageIdsLiveData.getValue()) {
                if (model.name != null && CommonUtils.checkSearchString(model.name.toLowerCase(Locale.ROOT), search))
                    found.add(model);
            }
        }
        filterListLiveData.setValue(found);
    }

    private MainDatabase database() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase();
    }
}
