/*
 * Loading shows the overlay; Content carries the code text, or null after a failed load.
 */
package qrcode

sealed class QrCodeViewState {
    data object Loading : QrCodeViewState()
    data class Content(val qrCode: String?) : QrCodeViewState()
}
