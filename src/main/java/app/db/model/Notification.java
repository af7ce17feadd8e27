/*
 * Plain data row for one captured notification: source package, title, text, time, template and
 * extra strings, plus an icon id and the row key. The fields are package-private so
 * NotificationTable binds and loads them directly.
 */
package app.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Notification extends BaseModel {

    public String getPackageName() {
        return packageName;
    }

    String packageName;

    public String getExtraLarge() {
        return extraLarge;
    }

    public String getExtraPicture() {
        return extraPicture;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    String title;

    String text;

    String time;

    String extraLarge;

    String extraPicture;

    String subText;

    String template;

    String extraSmall;

    int icon;

    /**
     * The row key stays 0 until an insert writes the generated id back.
     */
    int id;

    /**
     * Sets every column except id, taking the arguments in the table's column order.
     */
    public Notification(String packageName, String title, String text, String time, String subText, String template, int icon, String extraLarge, String extraSmall, String extraPicture) {
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.time = time;
        this.subText = subText;
        this.template = template;
        this.icon = icon;
        this.extraLarge = extraLarge;
        this.extraSmall = extraSmall;
        this.extraPicture = extraPicture;
    }

    /**
     * NotificationTable.newInstance() creates instances through this before filling fields.
     */
    public Notification() {
    }
}
