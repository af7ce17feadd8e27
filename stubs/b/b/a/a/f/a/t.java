// Stand-in for DBFlow's SQLite: starts the SELECT, DELETE and UPDATE queries, which run over
// android.database.sqlite with their values as SQL parameters.
package b.b.a.a.f.a;

import b.b.a.a.f.a.a.a_2;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class t {

    /**
     * SELECT these columns (none: *).
     */
    public static u a(a_2... columns) {
        return new u(columns.length == 0 ? "*" : join(columns));
    }

    /**
     * SELECT COUNT(*).
     */
    public static u b() {
        return a(l.a());
    }

    /**
     * DELETE FROM the table of this model class.
     */
    public static <T> e<T> a(Class<T> table) {
        return new e<>(table, "DELETE FROM " + FlowManager.b(table).a(), new ArrayList<>());
    }

    /**
     * UPDATE the table of this model class.
     */
    public static <T> w<T> b(Class<T> table) {
        return new w<>(table);
    }

    /**
     * The columns' SQL, comma-separated.
     */
    static String join(a_2[] columns) {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns[i].getQuery());
        }
        return sql.toString();
    }
}
