/*
 * Fills a row inflated from bookmark_list_item with one bookmarked question: the body is rendered
 * as HTML, the status code picks a label and an icon, the date is formatted, and a tap reports the
 * row position to the listener.
 */
package com.calnovo.view

import android.text.Html
import android.view.ViewGroup
import com.calnovo.Bean.BookmarkListItem
import com.common.BaseViewHolder
import com.common.Extensions
import com.common.core.RecyclerViewListItem
import com.tech.humanperitus.R
import com.zalvitec.util.CommonUtils
import kotlinx.android.synthetic.main.bookmark_list_item.view.*

class BookmarkItemViewHolder(parent: ViewGroup, val listener: BookmarkItemClickListener) : BaseViewHolder(with(Extensions) { parent.inflate(R.layout.bookmark_list_item) }) {
    override fun bindView(item: RecyclerViewListItem) {
        // Only a BookmarkListItem may reach this holder; any other item type makes the cast throw.
        var listItem = item as BookmarkListItem
        itemView.tvHeader.text = Html.fromHtml(listItem.bodyText)
        // Codes 1 and 4 and any unknown value show Correct with the correct icon, while 3 shares
        // the incorrect icon with 2.
        when(listItem.status){
            "0"->{
                itemView.image_draw_per.setImageResource(R.drawable.ic_ques_time_mark)
                itemView.status.text = "UnAttempted"
            }
            "1"->{
                itemView.status.text = "Correct"
                itemView.image_draw_per.setImageResource(R.drawable.correct_ans)
            }
            "2"->{
                itemView.status.text = "Incorrect"
                itemView.image_draw_per.setImageResource(R.drawable.incorrect_img)
            }
            "3"->{
                itemView.status.text = "Partial Correct"
                itemView.image_draw_per.setImageResource(R.drawable.incorrect_img)
            }
            "4"->{
                itemView.status.text = "Correct"
                itemView.image_draw_per.setImageResource(R.drawable.correct_ans)
            }
            else ->{
                itemView.status.text = "Correct"
                itemView.image_draw_per.setImageResource(R.drawable.correct_ans)
            }
        }
        itemView.bookmark.text = CommonUtils.getDate(listItem.date)

        // The click handler is set again on every bind and reads adapterPosition when tapped, so
        // it reports the row's current position.
        itemView.main_layout.setOnClickListener {
            listener.onBookmarkItemClicked(adapterPosition)
        }
    }
    interface BookmarkItemClickListener{
        fun onBookmarkItemClicked(position: Int)
    }
}
