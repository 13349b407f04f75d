// Stand-in for the realtime database (not served here): marks a class whose stored values may hold
// keys it has no field for; they are ignored when a snapshot is read.
package com.google.firebase.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreExtraProperties {
}
