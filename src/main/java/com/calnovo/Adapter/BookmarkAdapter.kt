/*
 * Registers the bookmark row delegate under key 1, matching BookmarkListItem's view type, so every
 * row gets this adapter's listener.
 */
package com.calnovo.Adapter

import com.calnovo.view.BookmarkItemDelegate
import com.calnovo.view.BookmarkItemViewHolder
import com.common.BaseAdapter

class BookmarkAdapter(val listener:BookmarkItemViewHolder.BookmarkItemClickListener) :BaseAdapter(){
    init{
        initDelegates()
    }
    override fun initDelegates() {
        // view type 1 is the bookmark list item
        delegates[1] = BookmarkItemDelegate(listener)
    }

}
