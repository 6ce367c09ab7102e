package com.zalvitec.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.obrotor.DemoApplication;
import com.obrotor.handlers.UpdateTimeOnServerListener;
import com.obrotor.model.VideoLimitModel;
import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;

/**
 * The application class named in the manifest: the app-wide instance, its REST client, the group
 * chat's Firebase app, the chat window that is open now (-1 when none) and the player's watch-time
 * listener.
 */
public class MainApplication extends DemoApplication {

    private static final String CHAT_APP_NAME = "chat";
    private static final String CHAT_DATABASE_URL = "https://chat.exam-service.example/rtdb";
    private static final String CHAT_STORAGE_URL = "https://chat.exam-service.example/storage";

    private static MainApplication instance;
    private int chatWindowStatus = -1;
    private UpdateTimeOnServerListener updateTimeOnServerListener;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public RestApiController getRestApiController() {
        return RestApiController.getInstance(this);
    }

    /**
     * The Firebase app of the group chat's database and file store, set up on first use.
     */
    public FirebaseApp getSecondaryFirebaseInstance() {
        for (FirebaseApp app : FirebaseApp.getApps(this))
            if (app.getName().equals(CHAT_APP_NAME))
                return app;
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.chat_firebase_app_id))
                .setApiKey(getString(R.string.chat_firebase_api_key))
                .setDatabaseUrl(RestApiController.serverUrl(CHAT_DATABASE_URL))
                .setStorageBucket(RestApiController.serverUrl(CHAT_STORAGE_URL))
                .build();
        return FirebaseApp.initializeApp(this, options, CHAT_APP_NAME);
    }

    public int getChatWindowStatus() {
        return chatWindowStatus;
    }

    public void setChatWindowStatus(int contentId) {
        chatWindowStatus = contentId;
    }

    public void setUpdateTimeOnServerListener(UpdateTimeOnServerListener updateTimeOnServerListener) {
        this.updateTimeOnServerListener = updateTimeOnServerListener;
    }

    /**
     * Hands the time a player has just charged to the screen that opened it, which sends it on.
     */
    public void updateTimeOnServer(VideoLimitModel videoLimitModel) {
        if (updateTimeOnServerListener != null)
            updateTimeOnServerListener.updateTimeOnServer(videoLimitModel);
    }
}
