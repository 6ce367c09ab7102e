package com.ixnetro.util;

/**
 * Told the chat key of the message a chat row's quote points to, when the quote is tapped.
 */
public interface FilterListItemSelectedForChat {
    void ItemSelected(String chatkey);
}
