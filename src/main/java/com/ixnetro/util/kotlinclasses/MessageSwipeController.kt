package com.ixnetro.util.kotlinclasses

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a row to the right tells [swipeControllerActions] its position (reply to a chat
 * message, delete a notification); the row then springs back into place.
 */
class MessageSwipeController(
    context: Context,
    private val swipeControllerActions: SwipeControllerActions
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.RIGHT)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        swipeControllerActions.showReplyUI(position)
        (viewHolder.itemView.parent as? RecyclerView)?.adapter?.notifyItemChanged(position)
    }
}
