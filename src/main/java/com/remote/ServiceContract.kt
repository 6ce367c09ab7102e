/*
 * Declares the Retrofit call for a student's bookmarked questions, paged by PageNo and PageSize.
 * Each argument is sent as a GET query parameter, and the reply becomes a GetBookmarkListApiModel.
 */
package com.remote

import com.calnovo.Bean.GetBookmarkListApiModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The exam service's endpoints called through Retrofit.
 */
interface ServiceContract {

    @GET("GetBookmarkQuestions")
    fun getBookmarkQuestions(@Query("RequestType") requestType: String, @Query("PartnerId") partnerId: String,
                             @Query("StudentId") studentId: String, @Query("TestId") testId: String,
                             @Query("PageNo") pageNo: Int, @Query("PageSize") pageSize: Int): Call<GetBookmarkListApiModel>
}
