// Stand-in for the realtime database (not served here): a database error, under its callers' name.
package d.b.d.k;

public final class c_2 {
    public final String message;

    public c_2(String message) {
        this.message = message;
    }
}
