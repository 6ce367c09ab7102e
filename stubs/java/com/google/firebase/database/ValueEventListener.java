package com.google.firebase.database;

/**
 * Stand-in for the realtime database SDK (not served here; see {@link FirebaseDatabase}): hears a
 * query's whole result, first as it is and again whenever it changes.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
