// Stand-in for DBFlow's AsyncQuery: a query kept to be run later.
package com.raizlabs.android.dbflow.sql.language;

public class AsyncQuery {

    final Where<?> query;

    AsyncQuery(Where<?> query) {
        this.query = query;
    }

    /**
     * Runs the query, here at once on the calling thread.
     */
    public void execute() {
        query.execute();
    }
}
