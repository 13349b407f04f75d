// Stand-in for the realtime database (not served here): marks a member left out of stored values.
package d.b.d.k;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface g_2 {
}
