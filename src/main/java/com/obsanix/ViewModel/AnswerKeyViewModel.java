/*
 * Starts one image-list request per section and counts the answers in a shared one-element array.
 * When every request has answered, whether with success or error, the collected URLs are
 * downloaded in a background task. Observers of answerKeyModel get type 20 at the start, then 21
 * and 1 once the downloads end, each as a new AnswerKeyData. post uses setValue, which LiveData
 * allows only on the main thread.
 */
package com.obsanix.ViewModel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.obsanix.Bean.SectionWise_bean;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer-key screen's loading: fetches the images of the test's sections (the questions show
 * them from the device), then tells the screen to build its section list and pager (type 1);
 * types 20 and 21 show and hide the progress.
 */
public class AnswerKeyViewModel extends AndroidViewModel {

    private static final String SECTION_IMAGES = "https://webapi.exam-service.example/api/GetImageUrlBySectionId?PartnerId=PARTNER_ID_PLACEHOLDER&SectionId=";

    private final MutableLiveData<AnswerKeyData> answerKeyModel = new MutableLiveData<>();

    public AnswerKeyViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<AnswerKeyData> getAnswerKeyModel() {
        return answerKeyModel;
    }

    public void getSectionImages(final String testId, ArrayList<SectionWise_bean> sections) {
        post(20);
        final List<String> images = new ArrayList<>();
        // A one-element array so the anonymous listeners can share and increment one count; each
        // request adds one, whether it succeeds or fails.
        final int[] answered = {0};
        for (SectionWise_bean section : sections) {
            // A SectionId containing #### is split and the part after the first #### is used, so
            // "A####B" gives "B"; otherwise the id is used as is.
            String sectionId = section.SectionId.contains("####") ? section.SectionId.split("####")[1] : section.SectionId;
            RestApiController.getInstance(getApplication()).get(SECTION_IMAGES + sectionId, new IResponseListener() {
                @Override
                public void onSuccessResponse(JSONArray response) {
                    for (int i = 0; i < response.length(); i++) {
                        // Null items and items without ImgUrl give empty strings and are skipped.
                        String url = response.optJSONObject(i) == null ? "" : response.optJSONObject(i).optString("ImgUrl");
                        if (!url.isEmpty())
                            images.add(url);
                    }
                    answer();
                }

                @Override
                public void onErrorResponse(String error) {
                    answer();
                }

                private void answer() {
                    // The download starts only when the count reaches the number of sections, so
                    // it runs once, after the last answer, in whatever order the answers come.
                    if (++answered[0] == sections.size())
                        new DownloadImages(testId, images).execute();
                }
            });
        }
    }

    private void post(int type) {
        AnswerKeyData data = new AnswerKeyData();
        data.type = type;
        // A new object is posted each time, so observers receive 21 and 1 as two separate values.
        answerKeyModel.setValue(data);
    }

    /**
     * Saves the images on the device; a failed one is left out.
     */
    private class DownloadImages extends AsyncTask<Void, Void, Void> {
        private final String testId;
        private final List<String> images;

        DownloadImages(String testId, List<String> images) {
            this.testId = testId;
            this.images = images;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The download listener does nothing; the end of the downloads is signalled by
            // onPostExecute instead.
            ImageDownLoader downLoader = new ImageDownLoader(getApplication(), path -> {
            }, true, testId);
            for (String url : images) {
                try {
                    downLoader.downloadImage(url, testId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Hide the progress (21) first, then let the screen build its section list and pager
            // (1).
            post(21);
            post(1);
        }
    }

    public static class AnswerKeyData {
        public int type;
    }
}
