/*
 * Assigns a tracker and the payment feature configuration onto any PaymentMethodBaseController,
 * whatever its view and presenter types.
 */
package app.paymentmethods3;

import app.payment.features.PaymentFeatures;
import app.tracking.Tracker;

public final class ViewModelFieldInjector<L extends PaymentMethodActionsView, T extends PaymentMethodsPresenter<L>> {
    /**
     * The method restates the L and T bounds because static methods cannot use the class's own
     * type parameters.
     */
    public static <L extends PaymentMethodActionsView, T extends PaymentMethodsPresenter<L>> void injectAnalyticsTracker(PaymentMethodBaseController<L, T> controller, Tracker tracker) {
        controller.analyticsTracker = tracker;
    }

    public static <L extends PaymentMethodActionsView, T extends PaymentMethodsPresenter<L>> void injectWalletConfiguration(PaymentMethodBaseController<L, T> controller, PaymentFeatures paymentFeatures) {
        controller.walletConfiguration = paymentFeatures;
    }
}
