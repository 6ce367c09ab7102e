package com.tech.restapi;

import org.json.JSONArray;

/**
 * Receives the JSON array a GET answered with, or the error, on the main thread.
 */
public interface IResponseListener {
    void onSuccessResponse(JSONArray jsonArray);

    void onErrorResponse(String error);
}
