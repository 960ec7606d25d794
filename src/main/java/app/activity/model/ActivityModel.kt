/*
 * Holds one activity entry as already formatted text; amount, color and balance may be null.
 */
package app.activity.model

data class ActivityModel(
    val id: String,
    val text: String?,
    val name: String,
    val createdAt: String,
    val amount: String?,
    val amountColor: AmountColor?,
    val balance: String?,
)
