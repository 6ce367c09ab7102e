package com.calnovo.ViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Told the server's answer to a bookmark change: an object carries its Status; getArrayResponse
 * means the change did not go through.
 */
public interface BookmarkListner {
    void getResponse(JSONObject response);

    void getArrayResponse(JSONArray response);
}
