// Stand-in for the realtime database (not served here): the type indicator. Its subclass names the
// type a snapshot is read as.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
