// Stand-in for the realtime database (not served here): the child event listener, under the name
// its callers use. b(snapshot, previousKey) is called for each child added to a watched query.
package d.b.d.k;

public interface a {
    void a(c_2 error);

    void a(b_2 snapshot);

    void a(b_2 snapshot, String previousKey);

    void b(b_2 snapshot, String previousKey);

    void c(b_2 snapshot, String previousKey);
}
