/*
 * Callback interface with a single method that receives an Int position.
 */
package com.ixnetro.util.kotlinclasses

interface SwipeControllerActions {
    fun showReplyUI(position: Int)
}
