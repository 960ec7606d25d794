/*
 * Order states, which Moshi reads and writes by their constant names.
 */
package order.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OrderStatus {
    OPEN,
    SUBMITTED,
    PROCESSING,
    COMPLETED,
    FAILED,
    REFUNDED,
    CANCELLED,
    UNKNOWN,
}
