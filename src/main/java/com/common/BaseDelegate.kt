/*
 * Default delegate binding, which only forwards the item to the holder's bindView.
 */
package com.common

import com.common.core.RecyclerViewListItem

abstract class BaseDelegate: DelegateInterface {
    override fun onBindViewHolder(holder: BaseViewHolder, item: RecyclerViewListItem) {
        holder.bindView(item)
    }
}
