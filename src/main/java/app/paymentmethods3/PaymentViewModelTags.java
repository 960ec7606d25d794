/*
 * Holds the same class name string as PaymentViewModelNames, in a separate mutable field.
 */
package app.paymentmethods3;

public final class PaymentViewModelTags {
    public static String TAG = "com.velrilia.mobility.app.paymentmethods.presentation.HiltPaymentMethodsViewModel";
}
