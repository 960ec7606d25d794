/*
 * The only user-level action; it also serves as the base type for the view model's internal result
 * actions.
 */
package qrcode

sealed class QrCodeAction {
    data object LoadQrCode : QrCodeAction()
}
