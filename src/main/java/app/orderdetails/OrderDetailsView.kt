/*
 * Screen actions the receipt flow calls: close, toggle progress, open a receipt file.
 */
package app.orderdetails

import java.io.File

internal interface OrderDetailsView {
    fun close()
    fun setProgressVisible(show: Boolean)
    fun showReceipt(receipt: File)
}
