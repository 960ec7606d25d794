/*
 * Holds one tag string in a public static field that is not final.
 */
package app.internal;

public final class LoggerTags {
    public static String TAG = "Hi.b";
}
