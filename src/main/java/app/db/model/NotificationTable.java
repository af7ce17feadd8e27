/*
 * DBFlow model adapter that maps Notification objects to the `Notification` SQLite table and back.
 * Every column is plain TEXT or INTEGER, so no type converters are involved, and each field is
 * read and written straight through Notification's package-private members. The SQL strings and
 * their bind methods are paired by placeholder order. The insert statement covers ten columns
 * without id, the compiled statement covers eleven with id first, the update covers twelve with
 * the WHERE id last, and delete has one. The int id is the key: 0 marks an unsaved model, and
 * updateAutoIncrement stores the generated id after an insert.
 */
package app.db.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Maps {@link Notification} rows to and from the `Notification` table. */
public final class NotificationTable extends ModelAdapter<Notification> {
    /**
     * Query column handles; each name string must match the column spelled in the SQL below and
     * the field in Notification.
     */
    public static final Property<Integer> ID = new Property (Notification.class, "id");
    public static final Property<String> PACKAGE_NAME = new Property (Notification.class, "packageName");
    public static final Property<String> TITLE = new Property (Notification.class, "title");
    public static final Property<String> TEXT = new Property (Notification.class, "text");
    public static final Property<String> TIME = new Property (Notification.class, "time");
    public static final Property<String> SUB_TEXT = new Property (Notification.class, "subText");
    public static final Property<String> TEMPLATE = new Property (Notification.class, "template");
    /**
     * icon is a primitive int, so unlike the TEXT columns it can never be bound as NULL from a
     * model.
     */
    public static final Property<Integer> ICON = new Property (Notification.class, "icon");
    public static final Property<String> EXTRA_LARGE = new Property (Notification.class, "extraLarge");
    public static final Property<String> EXTRA_SMALL = new Property (Notification.class, "extraSmall");
    public static final Property<String> EXTRA_PICTURE = new Property (Notification.class, "extraPicture");

    /**
     * Same order as the columns in getCreationQuery(); adding a column means updating this array and every
     * statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,PACKAGE_NAME,TITLE,TEXT,TIME,SUB_TEXT,TEMPLATE,ICON,EXTRA_LARGE,EXTRA_SMALL,EXTRA_PICTURE};

    /**
     * Needs only the database definition, since there is no Boolean converter to fetch as in
     * AppTable.
     */
    public NotificationTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getTableName() {
        return "`Notification`";
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Notification model) {
        // Slot 1 is SET `id`=?, which rewrites id with its current value.
        databaseStatement.bindNumberOrNull(1, model.id);
        databaseStatement.bindStringOrNull(2, model.packageName);
        databaseStatement.bindStringOrNull(3, model.title);
        databaseStatement.bindStringOrNull(4, model.text);
        databaseStatement.bindStringOrNull(5, model.time);
        databaseStatement.bindStringOrNull(6, model.subText);
        databaseStatement.bindStringOrNull(7, model.template);
        // The int is autoboxed, so an icon that was never set binds as 0, not NULL.
        databaseStatement.bindNumberOrNull(8, model.icon);
        databaseStatement.bindStringOrNull(9, model.extraLarge);
        databaseStatement.bindStringOrNull(10, model.extraSmall);
        databaseStatement.bindStringOrNull(11, model.extraPicture);
        // Position 12 fills the WHERE `id`=? of getUpdateStatementQuery(); positions 1 to 12 match its placeholders in
        // order.
        databaseStatement.bindNumberOrNull(12, model.id);
    }

    @Override
    public final Class<Notification> getModelClass() {
        return Notification.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Notification model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Id-only match used by exists(); AUTOINCREMENT ids start at 1, so id 0 matches no stored
        // row.
        clause.and(ID.eq(Integer.valueOf(model.id)));
        return clause;
    }

    @Override
    public final Notification newInstance() {
        return new Notification();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eleven slots: id first, then the remaining columns in creation order.
        return "INSERT INTO `Notification`(`id`,`packageName`,`title`,`text`,`time`,`subText`,`template`,`icon`,`extraLarge`,`extraSmall`,`extraPicture`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Same column order as ALL_COLUMN_PROPERTIES; time is TEXT, so sorting on it compares
        // strings, not numbers.
        return "CREATE TABLE IF NOT EXISTS `Notification`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `packageName` TEXT, `title` TEXT, `text` TEXT, `time` TEXT, `subText` TEXT, `template` TEXT, `icon` INTEGER, `extraLarge` TEXT, `extraSmall` TEXT, `extraPicture` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Notification` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite AUTOINCREMENT picks it; getCompiledStatementQuery() is the variant that writes id
        // explicitly.
        return "INSERT INTO `Notification`(`packageName`,`title`,`text`,`time`,`subText`,`template`,`icon`,`extraLarge`,`extraSmall`,`extraPicture`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Twelve placeholders: eleven SET values, then the WHERE id; bindToUpdateStatement fills
        // them in this order.
        return "UPDATE `Notification` SET `id`=?,`packageName`=?,`title`=?,`text`=?,`time`=?,`subText`=?,`template`=?,`icon`=?,`extraLarge`=?,`extraSmall`=?,`extraPicture`=? WHERE `id`=?";
    }

    @Override
    public final void updateAutoIncrement(Notification model, Number newRowId) {
        // Stores the generated id; intValue() keeps only the low 32 bits of a larger row id.
        model.id = newRowId.intValue();
    }

    @Override
    public final boolean exists(Notification model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false with no query, so a freshly built Notification counts
        // as absent; otherwise it counts rows matching the id clause.
        return model.id > 0 && SQLite.selectCountOf()
        .from(Notification.class)
        .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Notification model, int start) {
        // Offsets start+1 to start+10 follow the ten columns of getInsertStatementQuery(); id has no slot here.
        statement.bindStringOrNull(start + 1, model.packageName);
        statement.bindStringOrNull(start + 2, model.title);
        statement.bindStringOrNull(start + 3, model.text);
        statement.bindStringOrNull(start + 4, model.time);
        statement.bindStringOrNull(start + 5, model.subText);
        statement.bindStringOrNull(start + 6, model.template);
        // Example: with start 0, icon lands in slot 7, the seventh column listed in the insert
        // query.
        statement.bindNumberOrNull(start + 7, model.icon);
        statement.bindStringOrNull(start + 8, model.extraLarge);
        statement.bindStringOrNull(start + 9, model.extraSmall);
        statement.bindStringOrNull(start + 10, model.extraPicture);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Notification model) {
        // Fills the single ? of getDeleteStatementQuery() with id.
        statement.bindNumberOrNull(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Notification model) {
        // getIntOrDefault gives 0 for a missing or NULL column and getStringOrDefault gives null,
        // so a cursor from a narrower projection overwrites the unselected fields with 0 or null.
        model.id = cursor.getIntOrDefault("id");
        model.packageName = cursor.getStringOrDefault("packageName");
        model.title = cursor.getStringOrDefault("title");
        model.text = cursor.getStringOrDefault("text");
        model.time = cursor.getStringOrDefault("time");
        model.subText = cursor.getStringOrDefault("subText");
        model.template = cursor.getStringOrDefault("template");
        // A NULL icon in the table reads back as 0, which cannot be told apart from a stored 0.
        model.icon = cursor.getIntOrDefault("icon");
        model.extraLarge = cursor.getStringOrDefault("extraLarge");
        model.extraSmall = cursor.getStringOrDefault("extraSmall");
        model.extraPicture = cursor.getStringOrDefault("extraPicture");
    }
}
