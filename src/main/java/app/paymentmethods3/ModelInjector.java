/*
 * Stores the presenter into the picker controller's paymentMethodPickerViewModel field by direct
 * assignment.
 */
package app.paymentmethods3;

public final class ModelInjector {
    public static void injectViewModel(PaymentMethodPickerController controller, FilteredPaymentMethodsPresenter presenter) {
        controller.paymentMethodPickerViewModel = presenter;
    }
}
