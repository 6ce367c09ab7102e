package com.calnovo.Bean

import com.common.core.RecyclerViewListItem

class  BookmarkListItem(val questionId:String,val bodyText:String,val status:String,val date:String): RecyclerViewListItem {
    override fun getUnique(): BookmarkListItem {
       return this
    }

    /**
     * Must stay 1 to match the delegate key in BookmarkAdapter.
     */
    override fun getViewType(): Int {
        return 1
    }

}
