package com.remote

import com.tech.restapi.RestApiController
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client of the exam service (its base URL through RestApiController.serverUrl).
 */
object RetrofitBuilder {

    private const val BASE_URL = "https://webapi.exam-service.example/api/"

    fun createServiceContract(): ServiceContract {
        return Retrofit.Builder()
                .baseUrl(RestApiController.serverUrl(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServiceContract::class.java)
    }
}
