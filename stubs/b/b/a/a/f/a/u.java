// Stand-in for DBFlow's Select: the columns of a SELECT, before its FROM.
package b.b.a.a.f.a;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class u {

    final String columns;

    u(String columns) {
        this.columns = columns;
    }

    /**
     * FROM the table of this model class.
     */
    public <T> e<T> a(Class<T> table) {
        return new e<>(table, "SELECT " + columns + " FROM " + FlowManager.b(table).a(), new ArrayList<>());
    }
}
