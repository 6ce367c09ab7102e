package com.tech.restapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's REST client: asynchronous GETs whose JSON answer, or error, reaches the listener on
 * the main thread.
 * <p>
 * The URLs in the code name the app's servers. The system property {@value #SERVER_PROPERTY}, when
 * set (for example to http://127.0.0.1:8090), sends every request to that server instead, keeping
 * the path and query; unset, the URLs go out as written.
 */
public class RestApiController {

    public static final String SERVER_PROPERTY = "humanperitus.server";

    private static RestApiController restApiController;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RestApiController() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized RestApiController getInstance(Context context) {
        if (restApiController == null)
            restApiController = new RestApiController();
        return restApiController;
    }

    /**
     * The URL as it goes out: the configured server in place of the scheme, host and port.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl original = HttpUrl.parse(url);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (original == null || target == null)
            return url;
        return original.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public void get(String url, IResponseListener listener) {
        request(url, new Delivery() {
            @Override
            public void success(String body) throws JSONException {
                JSONArray jsonArray = new JSONArray(body);
                mainHandler.post(() -> listener.onSuccessResponse(jsonArray));
            }

            @Override
            public void error(String error) {
                mainHandler.post(() -> listener.onErrorResponse(error));
            }
        });
    }

    /**
     * As get(url, listener); the loading flag is the caller's (it shows its own progress).
     */
    public void get(String url, IResponseListener listener, boolean showLoading) {
        get(url, listener);
    }

    public void getJSON(String url, IResponsePostListener listener) {
        request(url, new Delivery() {
            @Override
            public void success(String body) throws JSONException {
                JSONObject jsonObject = new JSONObject(body);
                mainHandler.post(() -> listener.onSuccessResponse(jsonObject));
            }

            @Override
            public void error(String error) {
                mainHandler.post(() -> listener.onErrorResponse(error));
            }
        });
    }

    private void request(String url, Delivery delivery) {
        Request request;
        try {
            request = new Request.Builder().url(serverUrl(url)).get().build();
        } catch (IllegalArgumentException e) {
            delivery.error(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.error(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        delivery.error(response.code() + " " + text);
                        return;
                    }
                    delivery.success(text);
                } catch (IOException | JSONException e) {
                    delivery.error(e.toString());
                }
            }
        });
    }

    private interface Delivery {
        void success(String body) throws JSONException;

        void error(String error);
    }
}
