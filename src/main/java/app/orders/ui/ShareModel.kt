/*
 * Holds the receipt file to share, null when none exists.
 */
package app.orders.ui

import java.io.File

data class ShareModel(val receipt: File?)
