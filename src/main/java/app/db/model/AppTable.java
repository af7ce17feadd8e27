package app.db.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import b.b.a.a.f.a.q;
import b.b.a.a.f.a.t;
import b.b.a.a.f.a.a.a_2;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Maps {@link App} rows to and from the `App` table. */
public final class AppTable extends ModelAdapter<App> {
    public static final Property<Integer> ID = new Property (App.class, "id");
    public static final Property<String> PACKAGE_NAME = new Property (App.class, "packageName");
    public static final Property<String> APP_NAME = new Property (App.class, "appName");
    public static final TypeConvertedProperty<Integer, Boolean> FILTER = new TypeConvertedProperty (App.class, "filter", true, new FilterConverter());
    public static final TypeConvertedProperty<Integer, Boolean> SYSTEM_APP = new TypeConvertedProperty (App.class, "systemApp", true, new SystemAppConverter());

    /**
     * Same order as the columns in l().
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {ID,PACKAGE_NAME,APP_NAME,FILTER,SYSTEM_APP};

    final BooleanConverter booleanAdapter;

    public AppTable(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        booleanAdapter = (BooleanConverter)holder.b(Boolean.class);
    }

    @Override
    public final String a() {
        return "`App`";
    }

    @Override
    public final void b(DatabaseStatement databaseStatement, App model) {
        databaseStatement.a(1, model.id);
        databaseStatement.b(2, model.packageName);
        databaseStatement.b(3, model.appName);
        // A null Boolean is passed as null, bypassing the converter, so the column holds NULL.
        databaseStatement.a(4, model.filter != null ? booleanAdapter.a(model.filter) : null);
        databaseStatement.a(5, model.systemApp != null ? booleanAdapter.a(model.systemApp) : null);
        // Position 6 fills the WHERE `id`=? of s(), so positions 1 to 6 match its six placeholders
        // in order.
        databaseStatement.a(6, model.id);
    }

    @Override
    public final Class<App> e() {
        return App.class;
    }

    @Override
    public final q a(App model) {
        // Rows are matched by id alone.
        q clause = q.o();
        clause.a(ID.b(Integer.valueOf(model.id)));
        return clause;
    }

    @Override
    public final App j() {
        return new App();
    }

    @Override
    public final String k() {
        return "INSERT INTO `App`(`id`,`packageName`,`appName`,`filter`,`systemApp`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String l() {
        // AUTOINCREMENT keeps ids of deleted rows from being reused.
        return "CREATE TABLE IF NOT EXISTS `App`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `packageName` TEXT, `appName` TEXT, `filter` INTEGER, `systemApp` INTEGER)";
    }

    @Override
    public final String n() {
        return "DELETE FROM `App` WHERE `id`=?";
    }

    @Override
    public final String p() {
        // Leaves out id so SQLite AUTOINCREMENT picks it; k() is the variant that writes id
        // explicitly.
        return "INSERT INTO `App`(`packageName`,`appName`,`filter`,`systemApp`) VALUES (?,?,?,?)";
    }

    @Override
    public final String s() {
        return "UPDATE `App` SET `id`=?,`packageName`=?,`appName`=?,`filter`=?,`systemApp`=? WHERE `id`=?";
    }

    @Override
    public final void a(App model, Number newRowId) {
        // intValue keeps only the low 32 bits: a row id of 2147483648 becomes -2147483648, which
        // the id > 0 test then rejects.
        model.id = newRowId.intValue();
    }

    @Override
    public final boolean a(App model, DatabaseWrapper wrapper) {
        // The && skips the query when id is 0 or less, so a never-inserted App counts as absent.
        return model.id > 0 && t.b()
        .a(App.class)
        .a(a(model)).c(wrapper);
    }

    @Override
    public final void a(DatabaseStatement statement, App model, int start) {
        // Offsets start+1 to start+4 follow the four columns of p(); id has no slot here.
        statement.b(start + 1, model.packageName);
        statement.b(start + 2, model.appName);
        statement.a(start + 3, model.filter != null ? booleanAdapter.a(model.filter) : null);
        statement.a(start + 4, model.systemApp != null ? booleanAdapter.a(model.systemApp) : null);
    }

    @Override
    public final void a(DatabaseStatement statement, App model) {
        statement.a(1, model.id);
    }

    @Override
    public final void a(FlowCursor cursor, App model) {
        model.id = cursor.a("id");
        model.packageName = cursor.b("packageName");
        model.appName = cursor.b("appName");
        // Index -1 means the cursor lacks the column; that case and SQL NULL both pass null to
        // booleanAdapter.
        int index_filter = cursor.getColumnIndex("filter");
        if (index_filter != -1 && !cursor.isNull(index_filter)) {
            model.filter = booleanAdapter.a(Integer.valueOf(cursor.getInt(index_filter)));
        } else {
            model.filter = booleanAdapter.a((Integer)null);
        }
        int index_systemApp = cursor.getColumnIndex("systemApp");
        if (index_systemApp != -1 && !cursor.isNull(index_systemApp)) {
            model.systemApp = booleanAdapter.a(Integer.valueOf(cursor.getInt(index_systemApp)));
        } else {
            model.systemApp = booleanAdapter.a((Integer)null);
        }
    }
}
