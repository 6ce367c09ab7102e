package com.zalvitec.Activity;

import com.obrotor.DemoApplication;
import com.obrotor.handlers.UpdateTimeOnServerListener;
import com.obrotor.model.VideoLimitModel;
import com.tech.restapi.RestApiController;

/**
 * The application class named in the manifest: the app-wide instance, its REST client, the chat
 * window that is open now (-1 when none) and the player's watch-time listener.
 */
public class MainApplication extends DemoApplication {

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
