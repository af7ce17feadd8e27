/*
 * Plain data row for one installed-app entry: package name, display name and nullable filter and
 * systemApp flags. The fields are package-private so AppTable reads and writes them directly, and
 * id stays 0 until an insert assigns it.
 */
package app.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Comparator;

public class App extends BaseModel {

    String appName;
    String packageName;

    public String getAppName() {
        return appName;
    }

    public Boolean getFilter() {
        return filter;
    }

    public String getPackageName() {
        return packageName;
    }

    Boolean filter;

    Boolean systemApp;

    public App(String packageName, String appName, Boolean filter, Boolean systemApp) {
        this.packageName = packageName;
        this.appName = appName;
        this.filter = filter;
        this.systemApp = systemApp;
    }

    /**
     * AppTable.newInstance() builds rows through this before filling fields.
     */
    public App() {
    }

    int id;

    /**
     * One shared instance that sorts by appName only.
     */
    public static final Comparator<App> APP_NAME_COMPARATOR = new AppNameComparator();
}
