/*
 * Exception with the fixed message "No Internet Connection".
 */
package com.common

class NoInternetConnectionException : Exception("No Internet Connection")
