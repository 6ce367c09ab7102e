package com.ixnetro.util;

import android.os.Bundle;

/**
 * Called with a thread's arguments (Threadid, groupId) when a thread list row asks to forward it.
 */
public interface ThreadListItemSelected {
    void ItemSelected(Bundle bundle);
}
