/*
 * Static setters each store one dependency straight into a field of a given
 * EventDetailsController, without null checks, so a null argument is stored as null. The setters
 * share no state and need no call order; each writes only its own field, so a later call replaces
 * the earlier value.
 */
package app.event.detail;

import navigation.NavigationHost;

import app.ui6.BottomNavigationFactory;

import navigation2.SimpleControllerNavigator;

public final class InjectionSetters {

    public static void setNavigator(EventDetailsController instance,
            BottomNavigationFactory navigator) {
        instance.bottomNavigationFactory = navigator;
    }

    public static void setDialogHelper(EventDetailsController instance,
            NavigationHost dialogHelper) {
        instance.navigation = dialogHelper;
    }

    public static void setAnalytics(EventDetailsController instance,
            SimpleControllerNavigator analytics) {
        instance.simpleControllerNavigator = analytics;
    }

    public static void setListener(EventDetailsController instance,
            EventDetailViewBase.EventDetailViewBaseBuilder listenerFactory) {
        instance.viewComponentFactory = listenerFactory;
    }

    public static void setRouter(EventDetailsController instance,
            EventDetailViewModel router) {
        instance.viewModel = router;
    }
}
