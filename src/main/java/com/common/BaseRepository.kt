package com.common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base of the Retrofit repositories: runs a call and reports its body or its failure (callbacks
 * arrive on the HTTP client's thread).
 */
abstract class BaseRepository {

    protected fun <T> makeRequest(call: Call<T>, responseCallBack: ApiResponseCallBack<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                if (response.isSuccessful && body != null)
                    responseCallBack.onSuccess(body)
                else
                    responseCallBack.onFailure(StandardError(response.code().toString() + " " + response.message()))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                responseCallBack.onFailure(StandardError(t.message ?: t.toString()))
            }
        })
    }
}
