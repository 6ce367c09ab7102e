/*
 * Per-viewType contract that BaseAdapter uses to create holders and bind items to them.
 */
package com.common

import android.view.ViewGroup

import com.common.core.RecyclerViewListItem

interface DelegateInterface {

    fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder

    fun onBindViewHolder(holder: BaseViewHolder, item: RecyclerViewListItem)

}
