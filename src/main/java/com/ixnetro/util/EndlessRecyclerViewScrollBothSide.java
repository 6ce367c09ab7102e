/*
 * Watches the scroll of a list laid out by a LinearLayoutManager and calls onLoadMore when the
 * chosen edge comes into view. It then stays quiet until the adapter's item count changes, which
 * is taken as the sign that the last load finished. Subclasses supply onLoadMore, which gets a
 * page counter that rises by one on each call.
 */
package com.ixnetro.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for another page when the list is scrolled to its top (TOP) or bottom (BOTTOM) edge, once
 * per change of the list's size.
 */
public abstract class EndlessRecyclerViewScrollBothSide extends RecyclerView.OnScrollListener {

    /** The edge whose reaching loads more. */
    public enum LoadOnScrollDirection {
        TOP, BOTTOM
    }

    private final LinearLayoutManager layoutManager;
    private final LoadOnScrollDirection direction;
    private int currentPage = 0;
    private int previousTotalItemCount;
    private boolean loading;

    public EndlessRecyclerViewScrollBothSide(LinearLayoutManager layoutManager, LoadOnScrollDirection direction) {
        this.layoutManager = layoutManager;
        this.direction = direction;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A change in item count means the last request delivered rows, so a new request is
        // allowed again. A load that adds nothing leaves loading set.
        if (totalItemCount != previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (loading || totalItemCount == 0)
            return;
        // Example for BOTTOM: with 20 items and the last visible position at 19, the list is at
        // its edge, so onLoadMore(1, 20) runs and later scrolls do nothing until the count
        // changes, say to 40.
        boolean atEdge = direction == LoadOnScrollDirection.TOP
                ? layoutManager.findFirstVisibleItemPosition() == 0
                : layoutManager.findLastVisibleItemPosition() == totalItemCount - 1;
        if (atEdge) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
