/*
 * Downloads and caches an online exam's instructions, sections, questions and image files,
 * reporting progress up to 100 and a final success or error to an IResponseListener. Construction
 * starts a chain. Instructions come from the server when a newer version is supplied; otherwise
 * they come from the local database, with the server as fallback. Sections follow the same choice
 * between local and server. Then each section's questions load and, for sections fetched from the
 * server, their image URLs are requested. The counters x and pendingImageRequests let setData wait
 * until every section and every URL request has answered before a background task downloads the
 * collected images.
 */
package com.tech.sharInstitute;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.velvoto.Activity.Online_ExamActivity;
import com.velvoto.Bean.TestSectionBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchImages implements ImageLoadedComplete {
    /**
     * isFetchImages starts false and is set true only when sections arrive from the server, so
     * sections read from the local database request no image URLs; setData later reuses it to mean
     * the URL list is non-empty. isNew marks that instructions came from the server.
     */
    private boolean isFetchImages,isNew = false;
    /**
     * Set by setData once every section's questions are in; at the end it picks onSuccess over
     * onError.
     */
    private boolean isTestLoaded = false;
    private ImageDownLoader downLoader;
    private Context context;
    private String testId;
    private  String studentId;
    private IResponseListener responseListener;
    private ArrayList<String> imageList = new ArrayList<>();
    private InsertTestDataInDB insertTestDataInDB;
    private ArrayList<TestSectionBean> arrayList;
    // Progress offsets: sections start at 10, questions at 30, image downloads at 40
    private float original = 10;
    private float original1 = 30;
    private SharedPreferences mPreferences;
    /**
     * Progress share of one image download; e.g. 12 images give 60/12 = 5 each, moving progress
     * from 40 to 100.
     */
    private  float imageDownloadValue;
    /**
     * Counts loadedComplete callbacks; the final result is reported when it reaches the size of
     * imageList.
     */
    private int totalDownloaded;
    private float original3 = 40;
    /**
     * Number of sections whose questions have been loaded; setData compares it with the section
     * count.
     */
    private int x = 0;
    /**
     * Image URL requests in flight, raised before each request and lowered on both success and
     * error, so downloads cannot start while URLs are still arriving.
     */
    private int pendingImageRequests = 0;
    private String version;

    /**
     * The whole loading chain starts inside the constructor, so the listener must accept progress
     * and result calls from this point on.
     */
    public FetchImages(Context context, String testId, String studentId, String version, IResponseListener responseListener) {
        this.context = context;
        this.studentId=studentId;
        this.testId = testId;
        mPreferences = context.getSharedPreferences("TestQuestions", Context.MODE_PRIVATE);
        this.responseListener = responseListener;
        arrayList = new ArrayList<>();
        this.version=version;
        // This object is the downloader's completion callback, so each finished image reaches
        // loadedComplete.
        downLoader = new ImageDownLoader(context, this, true, "" + testId);
        insertTestDataInDB = new InsertTestDataInDB(context);
        arrayList = new ArrayList<>();
        fetchImages();
    }

    /**
     * The version is kept per test under the key "Version" plus the test id.
     */
    private void saveTestVersion(String version) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("Version" + testId, version);
        editor.apply();
    }

    /**
     * Returns "NA" when no version has been stored for this test.
     */
    private String getTestVersion() {
        return mPreferences.getString("Version" + testId, "NA");
    }

    private void fetchImages() {
        getInstrutionStatusWithVersion();
    }

    private void getInstrutionStatusWithVersion() {
        if (Connection.getInstance(context).isOnline()){
            // A supplied version other than "NA" that differs from the stored one marks the cached
            // instructions as stale, so they are fetched again; otherwise the local copy is tried
            // first.
            if (!version.equalsIgnoreCase("NA") && !version.equalsIgnoreCase(getTestVersion())) {
                getTestInstruction(version);
            } else {
                insertTestDataInDB.new getTestInstruction(new TestDataSuccess() {
                    @Override
                    public void onSuccess(boolean flag, String data) {
                        if(flag) {
                            getFetchImages1(true);
                        }else{
                            // Passing null means a fallback fetch records no version, so the next
                            // call with a real version still refetches.
                            getTestInstruction(null);
                        }
                    }
                },testId).execute();
            }
        }else{
            // Offline with no stored instructions, this callback does nothing, so the listener
            // gets neither progress nor a result.
            insertTestDataInDB.new getTestInstruction(new TestDataSuccess() {
                @Override
                public void onSuccess(boolean flag, String data) {
                    if (flag) {
                        getFetchImages1(true);
                    }
                }
            },testId).execute();
        }
    }

    private void getFetchImages1(boolean flag) {
        if(flag){getSectionDataStatus();}
    }

    private void getTestSectionWise(String s, float value) {
        getAlltestSectionWise(s, value);
    }

    private void test(boolean b) {
        if(b){
            x = x +1;
        }
    }

    private void getSectionStatus(boolean flag) {
        // Float share of the 10-point question band: 4 sections give 2.5 each, moving progress
        // 32.5, 35, 37.5, 40. With no sections this is Infinity, but the loop below is skipped.
        float value=10/(float)arrayList.size();
        if (arrayList != null && arrayList.size() > 0) {
            // Failure paths pass false, so no section's questions are requested.
            if (flag) {
                for (int i = 0; i < arrayList.size(); i++) {
                    getTestSectionWise("" + arrayList.get(i).getID(),value);
                }

            }
        }
    }

    private void setData() {
        // Every section completion and image URL response calls this; only the call that finds x
        // equal to the section count with no image URL request pending continues past this check.
        if(x != arrayList.size() || pendingImageRequests > 0){
            return;
        }
        if(x == arrayList.size()) {
            isTestLoaded = true;
        }
        // From here isFetchImages means downloads remain: when false, downloadImages reports the
        // result itself; when true, loadedComplete does after the last image.
        if (imageList.size() > 0) {
            isFetchImages = true;

        } else {
            isFetchImages=false;
        }

        if(imageList.size()>0) {
            try {
                float i = 60/(float)imageList.size();
                imageDownloadValue = i;
            }catch (Exception e){e.printStackTrace();}
        }else{
            // With no images, progress jumps straight to 100 and the empty download task reports
            // the result.
            responseListener.progressUpdate(100);
        }
        new downloadImages().execute();
    }


    private void getTestInstruction(final String version) {
        // Marks the server path so getSectionDataStatus skips any locally stored sections.
        isNew=true;
        RestApiController restApiController = RestApiController.getInstance(context);
        String url= "?PartnerId=YOUR_PARTNER_ID&TestID="+testId.trim()+"&StudentId="+studentId;
        restApiController.get("https://webapi.exam-portal.example/api/GetTestInstruction" + url, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    responseListener.progressUpdate(5);
                    // The instruction JSON is saved by a background task while the chain carries
                    // on.
                    insertTestDataInDB.new saveTestInstruction(response.toString(),testId).execute();
                    if(version != null){
                        saveTestVersion(version);
                    }
                    getFetchImages1(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    getFetchImages1(false);
                    responseListener.onError(testId);
                }

            }

            @Override
            public void onErrorResponse(String message) {
                getFetchImages1(false);
                responseListener.onError(testId);
            }
        });
    }

    private void getSectionDataStatus() {
        if (Connection.getInstance(context).isOnline()) {
            // Sections are read locally only when instructions also came from local storage; a
            // missing local copy falls back to the server.
            if(!isNew) {
                insertTestDataInDB.new getTestSection(testId, new TestDataSuccess() {
                    @Override
                    public void onSuccess(boolean flag, String data) {
                        if (flag) {
                            Type type = new TypeToken<List<TestSectionBean>>() {
                            }.getType();
                            ArrayList<TestSectionBean> testSectionBeen = new Gson().fromJson(data, type);
                            setSectionValues(testSectionBeen);
                            getSectionStatus(true);
                        } else {
                            getTestSection();
                        }
                    }
                }).execute();
            }else{
                getTestSection();

            }
        } else {
            insertTestDataInDB.new getTestSection(testId, new TestDataSuccess() {
                @Override
                public void onSuccess(boolean flag, String data) {
                    if (flag) {
                        Type type = new TypeToken<List<TestSectionBean>>() {
                        }.getType();
                        ArrayList<TestSectionBean> testSectionBeen = new Gson().fromJson(data, type);
                        setSectionValues(testSectionBeen);
                        getSectionStatus(true);

                    }
                }
            }).execute();
        }
    }

    /**
     * Replaces the section list and empties the collected URLs before new URL requests start.
     */
    private void setSectionValues(final ArrayList<TestSectionBean> arrayList) {
        imageList.clear();
        this.arrayList = new ArrayList<>();
        // Integer division: 3 sections give 20/3 = 6 per URL response, so that band ends at 28. An
        // empty list throws ArithmeticException here.
        int value=20/arrayList.size();
        this.arrayList.addAll(arrayList);
        // All URL requests are issued before getSectionStatus starts loading questions, so
        // pendingImageRequests is already raised when any section completes.
        for (int i = 0; i < arrayList.size(); i++) {
            if (Connection.getInstance(context).isOnline()) {
                if (isFetchImages) {
                    getImagesURLBySectionID(arrayList.get(i).getID(),value);
                }
            }
        }
    }

    private void getImagesURLBySectionID(String s, final float v) {
        System.out.println("FetchImages.getImagesURLBySectionID");
        RestApiController restApiController = RestApiController.getInstance(context);
        String url= "?PartnerId=YOUR_PARTNER_ID&SectionId="+s;
        pendingImageRequests++;
        restApiController.get("https://webapi.exam-portal.example/api/GetImageUrlBySectionId" + url, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    // Progress climbs from 10 by the per-section share; with 6 it reads 16, 22,
                    // 28.
                    responseListener.progressUpdate(original+v);
                    original = original +v;
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // getString throws when ImgUrl is absent; the catch keeps URLs already
                        // added from this response.
                        if (jsonObject.getString("ImgUrl") != null) {
                            imageList.add(jsonObject.getString("ImgUrl"));
                        }
                    }
                } catch (Exception e) {
                    System.out.println("exception fetch images = " + e);
                    e.printStackTrace();

                }
                // Both the success and error branches lower the counter and call setData, so one
                // failed section does not block the downloads.
                pendingImageRequests--;
                setData();

            }

            @Override
            public void onErrorResponse(String message) {
                pendingImageRequests--;
                setData();
            }
        });
    }

    private void getTestSection() {
        RestApiController restApiController = RestApiController.getInstance(context);
        String url= "?PartnerId=YOUR_PARTNER_ID&TestID="+testId.trim()+"&StudentId="+studentId;
        restApiController.get("https://webapi.exam-portal.example/api/GetTestSection" + url, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                // Set before setSectionValues so sections fetched from the server request their
                // image URLs.
                isFetchImages = true;
                try {
                    responseListener.progressUpdate(10);
                    ArrayList<TestSectionBean> arrayList = new ArrayList<TestSectionBean>();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        TestSectionBean testSectionBean = new TestSectionBean();
                        String ID = jsonObject.getString("ID");
                        String Name = jsonObject.getString("Name");
                        String Instruction = jsonObject.getString("Instruction");
                        String SectionTiming = jsonObject.getString("SecTimeInMin");
                        testSectionBean.setSecTimeInMin(SectionTiming);
                        testSectionBean.setID(ID);
                        testSectionBean.setName(Name);
                        testSectionBean.setInstruction(Instruction);
                        arrayList.add(testSectionBean);
                    }
                    setSectionValues(arrayList);
                    // The raw response is stored, and later offline or repeat loads read it back
                    // through the local getTestSection task.
                    insertTestDataInDB.new saveTestSection(response.toString(),testId).execute();
                    getSectionStatus(true);

                } catch (Exception e) {
                    // A malformed entry, such as a missing key, ends loading with an error.
                    getSectionStatus(false);
                    responseListener.onError(testId);
                }

            }

            @Override
            public void onErrorResponse(String message) {
                System.out.println("exception getSection = " + message);
                getSectionStatus(false);
                responseListener.onError(testId);
            }
        });
    }

    private void getAlltestSectionWise(String sectionID,float value) {

        if (Connection.getInstance(context).isOnline()) {
            // While the shared static flag is set, questions always come from the server.
            // Otherwise, online loads try local storage first with the server as fallback, and
            // offline loads use local storage only.
            if(Online_ExamActivity.isNew){
                getTestQuestions(sectionID,value);} else{
                getSingleTestSection(sectionID,value,true);
            }
        }else{
            getSingleTestSection(sectionID,value,false);
        }
    }

    private void getSingleTestSection(final String sectionid, final float v, final boolean isOnline) {
        insertTestDataInDB.new getTestQuestions(testId, sectionid, new TestDataSuccess() {
            @Override
            public void onSuccess(boolean flag, String data) {
                if(flag){
                    test(true);
                    setData();
                }else{
                    // Offline with no stored questions, the section is never counted, so setData
                    // never passes its check.
                    if (isOnline){
                        getTestQuestions(sectionid,v);
                    }
                }

            }
        }).execute();
    }

    private void getTestQuestions(final String sectionid, final float v) {

        RestApiController restApiController = RestApiController.getInstance(context);
        String s = "?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim() + "&SectionId=" + sectionid + "&StudentId=" + studentId;
        restApiController.get("https://webapi.exam-portal.example/api/GetTestQuestions" + s, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    // Question progress starts at 30 and rises by the per-section share.
                    responseListener.progressUpdate(original1 + v);
                    original1 = original1 + v;

                  // An empty response is not stored, but the section still counts as loaded.
                  if(response.length() > 0) {
                        insertTestDataInDB.new saveTestQuestion(response.toString(), testId, sectionid).execute();
                 }

                    test(true);
                    setData();
                    // Clears the shared static flag, so calls to getAlltestSectionWise made after
                    // this try local storage first.
                    Online_ExamActivity.isNew = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // test(false) leaves x unchanged, so a failed section keeps setData from ever
                    // starting downloads.
                    test(false);
                }
            }

            @Override
            public void onErrorResponse(String message) {
                test(false);
                responseListener.onError(testId);
            }

        });

    }

    @Override
    public void loadedComplete(String url) {
        // Each finished image adds its share, starting from 40.
        responseListener.progressUpdate(original3 + imageDownloadValue);
        original3 = original3 + imageDownloadValue;

       totalDownloaded = totalDownloaded + 1;

        // Completions are counted, not distinct URLs, so a URL listed twice must complete twice.
        if(totalDownloaded == imageList.size()){
            if (isTestLoaded){
                responseListener.onSuccess(testId);
            }else{
                responseListener.onError(testId);
            }
        }
    }

    /**
     * Callback for the local database tasks; the code here treats flag as whether stored data was
     * found and parses data as JSON.
     */
    public interface TestDataSuccess{
        void onSuccess(boolean flag, String data);
    }

    private class downloadImages extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... params) {
            // Images download one after another on the background thread; a failing image is
            // logged and skipped.
            for (String imgFile: imageList) {
                try {
                    downLoader.downloadImage(imgFile, testId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Only when there were no images does this task report the result; otherwise
                // loadedComplete does.
                if (!isFetchImages) {
                    if (isTestLoaded){
                        responseListener.onSuccess(testId);
                    }else{
                        responseListener.onError(testId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
