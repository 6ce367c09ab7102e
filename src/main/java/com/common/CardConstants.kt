/*
 * Holds the shared integer constant BOOKMARK_ADAPTER, set to 1.
 */
package com.common

object CardConstants {
    const val BOOKMARK_ADAPTER = 1
}
