/*
 * Static setters that each write one field of a PaymentOptionsFragment directly; because another
 * class assigns these fields, they cannot be private, and no value is checked for null.
 */
package app.cart.mvi;

import app.tracking.Tracker;

import navigation.NavigationHost;

public final class FieldSetters {

    public static void setAnalyticsTracker(PaymentOptionsFragment instance, Tracker value) {
        instance.analyticsTracker = value;
    }

    public static void setNavigation(PaymentOptionsFragment instance, NavigationHost value) {
        instance.navigation = value;
    }

    public static void setViewComponentFactory(PaymentOptionsFragment instance, PaymentViewHolder.Base value) {
        instance.viewComponentFactory = value;
    }

    public static void setViewModel(PaymentOptionsFragment instance, CheckoutStore2 value) {
        instance.viewModel = value;
    }
}
