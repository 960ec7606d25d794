/*
 * Holds one public, mutable static string, routeTagAlt, which starts equal to
 * RouteTagPrimary.routeTag.
 */
package app.settings;

public final class RouteTagSecondary {
    public static String routeTagAlt = "zq.r";
}
