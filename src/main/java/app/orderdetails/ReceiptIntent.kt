/*
 * Requests the receipt screen can raise: load the order or download its receipt.
 */
package app.orderdetails

internal sealed interface ReceiptIntent {
    object LoadAction : ReceiptIntent
    object DownloadAction : ReceiptIntent
}
