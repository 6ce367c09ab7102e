package com.tech.restapi;

import org.json.JSONObject;

/**
 * Receives the JSON object a request answered with, or the error, on the main thread.
 */
public interface IResponsePostListener {
    void onSuccessResponse(JSONObject jsonObject);

    void onErrorResponse(String error);
}
