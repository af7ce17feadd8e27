// Stand-in for DBFlow's OperatorGroup: conditions joined by AND and OR, written in brackets.
package b.b.a.a.f.a;

import java.util.ArrayList;
import java.util.List;

public class q implements s {

    final List<s> conditions = new ArrayList<>();
    final List<String> separators = new ArrayList<>();

    /**
     * A new, empty group.
     */
    public static q o() {
        return new q();
    }

    /**
     * AND condition.
     */
    public q a(s condition) {
        separators.add(" AND ");
        conditions.add(condition);
        return this;
    }

    /**
     * OR condition.
     */
    public q b(s condition) {
        separators.add(" OR ");
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                sql.append(separators.get(i));
            }
            conditions.get(i).appendTo(sql, args);
        }
        sql.append(')');
    }
}
