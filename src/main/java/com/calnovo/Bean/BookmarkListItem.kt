/*
 * Holds one bookmarked question for a list row; it is its own unique key and always reports view
 * type 1.
 */
package com.calnovo.Bean

import com.common.core.RecyclerViewListItem

class  BookmarkListItem(val questionId:String,val bodyText:String,val status:String,val date:String): RecyclerViewListItem {
    override val unique: BookmarkListItem
       get() = this

    override val viewType: Int
        get() = 1

}
