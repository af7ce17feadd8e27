/*
 * Declares one callback that hands over a foreground view, a background view and an App together.
 */
package in.elratra.notification.history.helper;

import android.view.View;

import app.db.model.App;

public interface ViewPairListener {
    void onViewPair(View foreground, View background, App app);
}
