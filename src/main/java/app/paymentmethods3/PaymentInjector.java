/*
 * Fills four fields of a PaymentMethodsController by direct assignment, one static method per
 * field. Nothing checks for null or for repeated calls, so each later call simply replaces the
 * value stored before it.
 */
package app.paymentmethods3;

import app.payment.features.PaymentFeatures;
import app.tracking.Tracker;
import navigation.NavigationHost;

public final class PaymentInjector {
    public static void injectAnalyticsTracker(PaymentMethodsController controller, Tracker tracker) {
        controller.analyticsTracker = tracker;
    }

    public static void injectNavigation(PaymentMethodsController controller, NavigationHost navigationHost) {
        controller.navigation = navigationHost;
    }

    public static void injectViewModel(PaymentMethodsController controller, PaymentMethodsStore paymentMethodsStore) {
        controller.viewModel = paymentMethodsStore;
    }

    /**
     * The PaymentFeatures object lands in the field named resourceProvider.
     */
    public static void injectResourceProvider(PaymentMethodsController controller, PaymentFeatures paymentFeatures) {
        controller.resourceProvider = paymentFeatures;
    }
}
