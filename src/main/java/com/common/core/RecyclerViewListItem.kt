/*
 * Contract for list items: each supplies an Int viewType and a unique value of any type.
 */
package com.common.core

interface RecyclerViewListItem {

    val viewType: Int

    val unique: Any

}
