/*
 * Field-injection helpers that put a TopLevelNavigator into a RouteDirectionFragment's
 * bottomNavigation field and a RouteDirectionPresenter into its routeDirectionViewModel field.
 */
package app.routedirection;

import navigation.TopLevelNavigator;

public final class HolderInjector {
    public static void setFirstDelegate(RouteDirectionFragment thisRef, TopLevelNavigator setterDelegate) {
        thisRef.bottomNavigation = setterDelegate;
    }

    public static void setSecondDelegate(RouteDirectionFragment thisRef, RouteDirectionPresenter setterDelegate) {
        thisRef.routeDirectionViewModel = setterDelegate;
    }
}
