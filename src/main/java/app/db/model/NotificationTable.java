package app.db.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import b.b.a.a.f.a.q;
import b.b.a.a.f.a.t;
import b.b.a.a.f.a.a.a_2;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Maps {@link Notification} rows to and from the `Notification` table. */
public final class NotificationTable extends ModelAdapter<Notification> {
    public static final Property<Integer> ID = new Property (Notification.class, "id");
    public static final Property<String> PACKAGE_NAME = new Property (Notification.class, "packageName");
    public static final Property<String> TITLE = new Property (Notification.class, "title");
    public static final Property<String> TEXT = new Property (Notification.class, "text");
    public static final Property<String> TIME = new Property (Notification.class, "time");
    public static final Property<String> SUB_TEXT = new Property (Notification.class, "subText");
    public static final Property<String> TEMPLATE = new Property (Notification.class, "template");
    public static final Property<Integer> ICON = new Property (Notification.class, "icon");
    public static final Property<String> EXTRA_LARGE = new Property (Notification.class, "extraLarge");
    public static final Property<String> EXTRA_SMALL = new Property (Notification.class, "extraSmall");
    public static final Property<String> EXTRA_PICTURE = new Property (Notification.class, "extraPicture");

    /**
     * Same order as the columns in l(); adding a column means updating this array and every
     * statement.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {ID,PACKAGE_NAME,TITLE,TEXT,TIME,SUB_TEXT,TEMPLATE,ICON,EXTRA_LARGE,EXTRA_SMALL,EXTRA_PICTURE};

    /**
     * No type converter is fetched: every column here is TEXT or INTEGER held as String or int.
     */
    public NotificationTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String a() {
        return "`Notification`";
    }

    @Override
    public final void b(DatabaseStatement databaseStatement, Notification model) {
        databaseStatement.a(1, model.id);
        databaseStatement.b(2, model.packageName);
        databaseStatement.b(3, model.title);
        databaseStatement.b(4, model.text);
        databaseStatement.b(5, model.time);
        databaseStatement.b(6, model.subText);
        databaseStatement.b(7, model.template);
        // icon is a primitive int, so an unset icon is 0 rather than null.
        databaseStatement.a(8, model.icon);
        databaseStatement.b(9, model.extraLarge);
        databaseStatement.b(10, model.extraSmall);
        databaseStatement.b(11, model.extraPicture);
        // Position 12 fills the WHERE `id`=? of s(); positions 1 to 12 match its placeholders in
        // order.
        databaseStatement.a(12, model.id);
    }

    @Override
    public final Class<Notification> e() {
        return Notification.class;
    }

    @Override
    public final q a(Notification model) {
        q clause = q.o();
        // Rows are matched by id alone.
        clause.a(ID.b(Integer.valueOf(model.id)));
        return clause;
    }

    @Override
    public final Notification j() {
        return new Notification();
    }

    @Override
    public final String k() {
        return "INSERT INTO `Notification`(`id`,`packageName`,`title`,`text`,`time`,`subText`,`template`,`icon`,`extraLarge`,`extraSmall`,`extraPicture`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String l() {
        // AUTOINCREMENT keeps ids of deleted rows from being reused.
        return "CREATE TABLE IF NOT EXISTS `Notification`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `packageName` TEXT, `title` TEXT, `text` TEXT, `time` TEXT, `subText` TEXT, `template` TEXT, `icon` INTEGER, `extraLarge` TEXT, `extraSmall` TEXT, `extraPicture` TEXT)";
    }

    @Override
    public final String n() {
        return "DELETE FROM `Notification` WHERE `id`=?";
    }

    @Override
    public final String p() {
        // Leaves out id so SQLite AUTOINCREMENT picks it; k() is the variant that writes id
        // explicitly.
        return "INSERT INTO `Notification`(`packageName`,`title`,`text`,`time`,`subText`,`template`,`icon`,`extraLarge`,`extraSmall`,`extraPicture`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String s() {
        return "UPDATE `Notification` SET `id`=?,`packageName`=?,`title`=?,`text`=?,`time`=?,`subText`=?,`template`=?,`icon`=?,`extraLarge`=?,`extraSmall`=?,`extraPicture`=? WHERE `id`=?";
    }

    @Override
    public final void a(Notification model, Number newRowId) {
        // intValue keeps only the low 32 bits: a row id of 2147483648 becomes -2147483648, which
        // the id > 0 test then rejects.
        model.id = newRowId.intValue();
    }

    @Override
    public final boolean a(Notification model, DatabaseWrapper wrapper) {
        // The && skips the query when id is 0 or less, so a never-inserted Notification counts as
        // absent.
        return model.id > 0 && t.b()
        .a(Notification.class)
        .a(a(model)).c(wrapper);
    }

    @Override
    public final void a(DatabaseStatement statement, Notification model, int start) {
        // Offsets start+1 to start+10 follow the ten columns of p(); id has no slot here.
        statement.b(start + 1, model.packageName);
        statement.b(start + 2, model.title);
        statement.b(start + 3, model.text);
        statement.b(start + 4, model.time);
        statement.b(start + 5, model.subText);
        statement.b(start + 6, model.template);
        statement.a(start + 7, model.icon);
        statement.b(start + 8, model.extraLarge);
        statement.b(start + 9, model.extraSmall);
        statement.b(start + 10, model.extraPicture);
    }

    @Override
    public final void a(DatabaseStatement statement, Notification model) {
        // Fills the single ? of n() with id.
        statement.a(1, model.id);
    }

    @Override
    public final void a(FlowCursor cursor, Notification model) {
        model.id = cursor.a("id");
        model.packageName = cursor.b("packageName");
        model.title = cursor.b("title");
        model.text = cursor.b("text");
        model.time = cursor.b("time");
        model.subText = cursor.b("subText");
        model.template = cursor.b("template");
        model.icon = cursor.a("icon");
        model.extraLarge = cursor.b("extraLarge");
        model.extraSmall = cursor.b("extraSmall");
        model.extraPicture = cursor.b("extraPicture");
    }
}
