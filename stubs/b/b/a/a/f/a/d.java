// Stand-in for DBFlow's AsyncQuery: a query kept to be run later.
package b.b.a.a.f.a;

public class d {

    final y<?> query;

    d(y<?> query) {
        this.query = query;
    }

    /**
     * Runs the query, here at once on the calling thread.
     */
    public void b() {
        query.h();
    }
}
