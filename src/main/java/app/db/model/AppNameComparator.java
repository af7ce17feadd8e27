/*
 * Orders App instances by appName with case-sensitive String.compareTo.
 */
package app.db.model;

import java.util.Comparator;

final class AppNameComparator implements Comparator<App> {
    @Override
    public int compare(App app, App app2) {
        return app.appName.compareTo(app2.appName);
    }
}
