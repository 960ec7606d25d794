/*
 * Payment method kinds, which Moshi reads and writes by their constant names.
 */
package order.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PaymentMethod {
    PAYMENT_CARD,
    CREDITS,
    INVOICE,
    APPLE_PAY,
    GOOGLE_PAY,
    PAYMENT_NONE,
    CASH,
}
