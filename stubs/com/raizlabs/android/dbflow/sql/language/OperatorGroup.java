// Stand-in for DBFlow's OperatorGroup: conditions joined by AND and OR, written in brackets.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Brackets its conditions, each after the first preceded by the AND or OR it was added with.
 */
public class OperatorGroup implements SQLOperator {

    final List<SQLOperator> conditions = new ArrayList<>();
    final List<String> separators = new ArrayList<>();

    /**
     * A new, empty group.
     */
    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /**
     * AND condition.
     */
    public OperatorGroup and(SQLOperator condition) {
        separators.add(" AND ");
        conditions.add(condition);
        return this;
    }

    /**
     * OR condition.
     */
    public OperatorGroup or(SQLOperator condition) {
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
