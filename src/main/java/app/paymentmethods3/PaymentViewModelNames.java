/*
 * Holds a fully qualified class name string in a static field that is not final.
 */
package app.paymentmethods3;

public final class PaymentViewModelNames {
    public static String TAG = "com.velrilia.mobility.app.paymentmethods.presentation.HiltPaymentMethodsViewModel";
}
