/*
 * Lists the payment kinds an order can name, including PAYMENT_NONE.
 */
package app.order2

public enum class PaymentMethod {
    PAYMENT_CARD,
    CREDITS,
    INVOICE,
    APPLE_PAY,
    GOOGLE_PAY,
    PAYMENT_NONE,
    CASH,
    ;
}
