/*
 * Wraps one error message string; as a data class it gets value equality and copy.
 */
package com.common

data class StandardError(val displayError: String)
