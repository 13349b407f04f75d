// Stand-in for the realtime database (not served here): the type indicator, under its callers' name.
// Its subclass names the type a snapshot is read as.
package d.b.d.k;

public abstract class j_2<T> {
}
