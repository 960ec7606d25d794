/*
 * Holds one public, mutable static string, routeTag, that any code can read or reassign.
 */
package app.settings;

public final class RouteTagPrimary {
    public static String routeTag = "zq.r";
}
