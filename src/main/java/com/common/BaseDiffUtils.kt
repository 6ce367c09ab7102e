package com.common

import androidx.recyclerview.widget.DiffUtil

import com.common.core.RecyclerViewListItem

class BaseDiffUtils(
    private val oldItems: MutableList<RecyclerViewListItem>,
    private val newItems: MutableList<RecyclerViewListItem>
): DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        // Identity is the pair viewType and unique; duplicates of that pair in one list confuse
        // the matching.
        return old.viewType == new.viewType && old.unique == new.unique
    }

    /**
     * Compares the items with equals, so a matched item whose content changed while keeping the
     * same viewType and unique is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old == new
    }
}
