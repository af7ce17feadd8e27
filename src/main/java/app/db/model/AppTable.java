/*
 * DBFlow model adapter that turns App objects into SQLite statements and back. Each SQL string
 * here has a matching bind method, and the bind positions must follow its column list exactly.
 * Adding a column therefore means editing the creation query, every statement, every binder,
 * loadFromCursor and ALL_COLUMN_PROPERTIES together. The two Boolean columns are stored as INTEGER
 * and pass through the BooleanConverter fetched from the DatabaseHolder at construction. The int
 * id is the row key: 0 means not yet inserted, and updateAutoIncrement writes the generated value
 * back after an insert.
 */
package app.db.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Maps {@link App} rows to and from the `App` table. */
public final class AppTable extends ModelAdapter<App> {
    /**
     * Column handles for building queries; the name string in each must equal the column name used
     * in the SQL strings below.
     */
    public static final Property<Integer> ID = new Property (App.class, "id");
    public static final Property<String> PACKAGE_NAME = new Property (App.class, "packageName");
    public static final Property<String> APP_NAME = new Property (App.class, "appName");
    /**
     * Stored as INTEGER and exposed as Boolean; FilterConverter looks up this adapter's
     * booleanAdapter when the property needs a converter.
     */
    public static final TypeConvertedProperty<Integer, Boolean> FILTER = new TypeConvertedProperty (App.class, "filter", true, new FilterConverter());
    public static final TypeConvertedProperty<Integer, Boolean> SYSTEM_APP = new TypeConvertedProperty (App.class, "systemApp", true, new SystemAppConverter());

    /**
     * Same order as the columns in getCreationQuery().
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,PACKAGE_NAME,APP_NAME,FILTER,SYSTEM_APP};

    /**
     * Shared by both Boolean columns, for binding and for reading back from a cursor.
     */
    final BooleanConverter booleanAdapter;

    public AppTable(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast throws ClassCastException if the holder registered a different converter type
        // for Boolean.
        booleanAdapter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final String getTableName() {
        return "`App`";
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, App model) {
        // Slot 1 is the SET `id`=? placeholder, so the id is rewritten with its current value.
        databaseStatement.bindNumberOrNull(1, model.id);
        databaseStatement.bindStringOrNull(2, model.packageName);
        databaseStatement.bindStringOrNull(3, model.appName);
        // A null flag binds SQL NULL and never reaches the converter; otherwise true binds as 1
        // and false as 0.
        databaseStatement.bindNumberOrNull(4, model.filter != null ? booleanAdapter.getDBValue(model.filter) : null);
        databaseStatement.bindNumberOrNull(5, model.systemApp != null ? booleanAdapter.getDBValue(model.systemApp) : null);
        // Position 6 fills the WHERE `id`=? of getUpdateStatementQuery(), so positions 1 to 6 match its six placeholders
        // in order.
        databaseStatement.bindNumberOrNull(6, model.id);
    }

    @Override
    public final Class<App> getModelClass() {
        return App.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(App model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on id alone and is used by exists(); AUTOINCREMENT ids start at 1, so id 0
        // matches no stored row.
        clause.and(ID.eq(Integer.valueOf(model.id)));
        return clause;
    }

    @Override
    public final App newInstance() {
        return new App();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Writes id explicitly, so its five slots take id first and then the four columns in
        // insert order.
        return "INSERT INTO `App`(`id`,`packageName`,`appName`,`filter`,`systemApp`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT on id means SQLite hands out ids from 1 upward and does not reuse deleted
        // ones; the flags are INTEGER to hold the converter's 0 or 1.
        return "CREATE TABLE IF NOT EXISTS `App`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `packageName` TEXT, `appName` TEXT, `filter` INTEGER, `systemApp` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `App` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite AUTOINCREMENT picks it; getCompiledStatementQuery() is the variant that writes id
        // explicitly.
        return "INSERT INTO `App`(`packageName`,`appName`,`filter`,`systemApp`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Six placeholders: five SET values, then the WHERE id; bindToUpdateStatement fills them
        // in this order.
        return "UPDATE `App` SET `id`=?,`packageName`=?,`appName`=?,`filter`=?,`systemApp`=? WHERE `id`=?";
    }

    @Override
    public final void updateAutoIncrement(App model, Number newRowId) {
        // Stores the generated row id; intValue() keeps only the low 32 bits of a row id beyond
        // Integer.MAX_VALUE.
        model.id = newRowId.intValue();
    }

    @Override
    public final boolean exists(App model, DatabaseWrapper wrapper) {
        // Short-circuits for an id of 0 or below, so an unsaved App reports false without a query;
        // otherwise it counts rows matching the id clause.
        return model.id > 0 && SQLite.selectCountOf()
        .from(App.class)
        .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, App model, int start) {
        // Offsets start+1 to start+4 follow the four columns of getInsertStatementQuery(); id has no slot here.
        statement.bindStringOrNull(start + 1, model.packageName);
        statement.bindStringOrNull(start + 2, model.appName);
        statement.bindNumberOrNull(start + 3, model.filter != null ? booleanAdapter.getDBValue(model.filter) : null);
        statement.bindNumberOrNull(start + 4, model.systemApp != null ? booleanAdapter.getDBValue(model.systemApp) : null);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, App model) {
        statement.bindNumberOrNull(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, App model) {
        // A missing or NULL id reads as 0 and missing or NULL strings read as null, so earlier
        // field values are overwritten either way.
        model.id = cursor.getIntOrDefault("id");
        model.packageName = cursor.getStringOrDefault("packageName");
        model.appName = cursor.getStringOrDefault("appName");
        // getColumnIndex returns -1 when the cursor lacks the column, so both a projection without
        // filter and a NULL value take the else branch.
        int index_filter = cursor.getColumnIndex("filter");
        if (index_filter != -1 && !cursor.isNull(index_filter)) {
            model.filter = booleanAdapter.getModelValue(Integer.valueOf(cursor.getInt(index_filter)));
        } else {
            // Passing null to the converter leaves the field null rather than false.
            model.filter = booleanAdapter.getModelValue((Integer)null);
        }
        int index_systemApp = cursor.getColumnIndex("systemApp");
        if (index_systemApp != -1 && !cursor.isNull(index_systemApp)) {
            // Example: a stored 1 converts to true and a stored 0 to false.
            model.systemApp = booleanAdapter.getModelValue(Integer.valueOf(cursor.getInt(index_systemApp)));
        } else {
            model.systemApp = booleanAdapter.getModelValue((Integer)null);
        }
    }
}
