package app.notification.history.core;

/**
 * Extra keys shared by NListenerService and NotificationReceiver.
 */
public class Constants {
    public static final String TITLE = "title";
}
