// Stand-in for the realtime database (not served here): the child event listener.
// onChildAdded(snapshot, previousChildName) is called for each child added to a watched query.
package com.google.firebase.database;

public interface ChildEventListener {
    void onCancelled(DatabaseError error);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);
}
