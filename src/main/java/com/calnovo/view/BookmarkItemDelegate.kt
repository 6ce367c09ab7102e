/*
 * Creates bookmark row view holders for the adapter, giving each one the listener this delegate
 * was built with.
 */
package com.calnovo.view

import android.view.ViewGroup
import com.common.BaseDelegate

class BookmarkItemDelegate(val listener:BookmarkItemViewHolder.BookmarkItemClickListener): BaseDelegate(){
    override fun onCreateViewHolder(parent: ViewGroup): BookmarkItemViewHolder {
        return BookmarkItemViewHolder(parent, listener)
    }

}
