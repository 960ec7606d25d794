/*
 * Sets the navigation host and the edit presenter on a PaymentMethodEditController by direct
 * assignment. The presenter is stored in the field named paymentMethodEditViewModel.
 */
package app.paymentmethods3;

import navigation.NavigationHost;

public final class PresenterInjector {
    public static void injectNavigation(PaymentMethodEditController controller, NavigationHost host) {
        controller.navigation = host;
    }

    public static void injectPresenter(PaymentMethodEditController controller, PaymentMethodEditPresenter presenter) {
        controller.paymentMethodEditViewModel = presenter;
    }
}
