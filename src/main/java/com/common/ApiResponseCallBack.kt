/*
 * Receives a call's outcome: a typed response, or a StandardError on failure.
 */
package com.common

interface ApiResponseCallBack<T> {
    fun onSuccess(response:T)
    fun onFailure(standardError: StandardError)
}
