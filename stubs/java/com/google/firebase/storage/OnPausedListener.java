package com.google.firebase.storage;

/**
 * Stand-in for the storage SDK (not served here; see {@link FirebaseStorage}): hears a transfer
 * pause. Transfers here are never paused.
 */
public interface OnPausedListener<T> {
    void onPaused(T snapshot);
}
