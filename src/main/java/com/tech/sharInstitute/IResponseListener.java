package com.tech.sharInstitute;

/**
 * Told how a test download goes: its progress (0 to 100), then success or error with the test id.
 */
public interface IResponseListener {
    void onSuccess(String msg);

    void onError(String msg);

    void progressUpdate(float prog);
}
