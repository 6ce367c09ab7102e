/*
 * Thrown by BaseAdapter when a view type has no registered delegate.
 */
package com.common

class NoDelegateFoundException(private val item : Int,private val errorClass : String) : Exception() {

    override val message: String?
        get() = "No delegate found for the view type : $item in $errorClass"

}
