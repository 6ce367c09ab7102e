/*
 * Row holder whose subclasses render a RecyclerViewListItem in bindView, as called by
 * BaseDelegate.
 */
package com.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.common.core.RecyclerViewListItem

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bindView(item: RecyclerViewListItem)

}
