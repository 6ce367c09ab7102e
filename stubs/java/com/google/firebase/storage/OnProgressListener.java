package com.google.firebase.storage;

/**
 * Stand-in for the storage SDK (not served here; see {@link FirebaseStorage}): hears how far a
 * transfer has come.
 */
public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
