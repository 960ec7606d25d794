/*
 * Reports a payment flag that is always on, because isEnabled returns true.
 */
package app.paymentmethods3;

public final class PaymentFlags {
    public static boolean isEnabled() {
        return true;
    }
}
