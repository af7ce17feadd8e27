// Stand-in for DBFlow's Update: an UPDATE, before its SET.
package b.b.a.a.f.a;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class w<T> {

    final Class<T> table;

    w(Class<T> table) {
        this.table = table;
    }

    /**
     * SET these column = value conditions.
     */
    public e<T> a(s... values) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(FlowManager.b(table).a()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            values[i].appendTo(sql, args);
        }
        return new e<>(table, sql.toString(), args);
    }
}
