/*
 * Declares an empty public class with no members.
 */
package in.elratra.notification.history.helper;

public class PlaceholderHelper {
}
