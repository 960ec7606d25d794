/*
 * Scan codes that expire, as a QR or one of two barcode kinds, each holding a variant, a code and
 * an expiry date shared through the base.
 */
package app.validation

import java.util.Date

sealed class ExpiringScan(open val expiresAt: Date) {

    data class QR(val variant: String, val code: String, override val expiresAt: Date) : ExpiringScan(expiresAt)

    data class VixBarcode(val variant: String, val code: String, override val expiresAt: Date) : ExpiringScan(expiresAt)

    data class NexumBarcode(val variant: String, val code: String, override val expiresAt: Date) : ExpiringScan(expiresAt)
}
