/*
 * Closed set of data fetch states: loading, success, or an error carrying a StandardError.
 */
package com.common

sealed class DataFetchState {
    object Loading: DataFetchState()
    object Success: DataFetchState()
    class Error(val error: StandardError): DataFetchState()
}
