/*
 * Holds a tag string in a static field that is not final, with the same value as LoggerTags.
 */
package app.internal;

public final class ReceiverTags {
    public static String TAG = "Hi.b";
}
