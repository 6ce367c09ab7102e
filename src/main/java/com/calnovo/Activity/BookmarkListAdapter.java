/*
 * Wraps a BookmarkAdapter and forwards each RecyclerView call to it, so row creation, binding and
 * view types all stay in BookmarkAdapter. The constructor converts the beans into
 * BookmarkListItems only once, so later changes to the passed list are not shown.
 */
package com.calnovo.Activity;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovo.Adapter.BookmarkAdapter;
import com.calnovo.Bean.BookmarkListItem;
import com.calnovo.Bean.QuestionAnswerBean;
import com.calnovo.view.BookmarkItemViewHolder;
import com.common.BaseViewHolder;
import com.common.core.RecyclerViewListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmark list: BookmarkAdapter's rows (BookmarkItemViewHolder) made from the stored
 * bookmarked questions; a tap reports the row's position.
 */
class BookmarkListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final BookmarkAdapter adapter;

    BookmarkListAdapter(ArrayList<QuestionAnswerBean> list, BookmarkItemViewHolder.BookmarkItemClickListener listener) {
        adapter = new BookmarkAdapter(listener);
        List<RecyclerViewListItem> items = new ArrayList<>();
        // Null body text and time become empty strings, and the status is passed as its decimal
        // text, so 2 becomes "2".
        for (QuestionAnswerBean bean : list)
            items.add(new BookmarkListItem(bean.questionid, bean.bodytext == null ? "" : bean.bodytext,
                    String.valueOf(bean.status), bean.time == null ? "" : bean.time));
        adapter.updateData(items);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
