/*
 * A RecyclerView adapter that keeps its own copy of the list and passes view creation and binding
 * to delegates keyed by each item's viewType. Subclasses must fill delegates before data arrives,
 * and initDelegates is declared for that. updateData diffs the new list against the old one and
 * dispatches only the changes.
 */
package com.common

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.common.core.RecyclerViewListItem

abstract class BaseAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private val items = mutableListOf<RecyclerViewListItem>()

    protected var delegates = hashMapOf<Int, DelegateInterface>()

    override fun getItemCount(): Int = items.size

    fun getItemAtPosition(position: Int): RecyclerViewListItem {
        return items[position]
    }

    fun getItemAt(postion: Int): RecyclerViewListItem {
        return items[postion]
    }

    fun updateData(items: MutableList<RecyclerViewListItem>) {

        // The diff must be computed before items is cleared, since BaseDiffUtils reads this same
        // old list instance.
        var diffResult = DiffUtil.calculateDiff(BaseDiffUtils(this.items, items))
        this.items.clear()
        this.items.addAll(items)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemViewType(position: Int): Int {
        return this.items[position].viewType
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        var item = this.items[position]
        // An item whose viewType has no delegate is left unbound.
        delegates[getItemViewType(position)]?.onBindViewHolder(holder, item)
    }

    private var viewGroup :ViewGroup?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        try {
            this.viewGroup=parent
            // A missing delegate makes !! throw, which is caught and rethrown as
            // NoDelegateFoundException naming the view type and adapter class.
            return delegates[viewType]?.onCreateViewHolder(parent)!!
        }catch ( exception : KotlinNullPointerException)
        {
            // No delegate registered for this view type
            throw NoDelegateFoundException(viewType,javaClass.simpleName)
        }
    }



    abstract fun initDelegates()





}
