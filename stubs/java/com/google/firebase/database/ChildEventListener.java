package com.google.firebase.database;

/**
 * Stand-in for the realtime database SDK (not served here; see {@link FirebaseDatabase}): hears
 * each child of a query's result as it is added, changed or removed.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
