/*
 * Feature toggles; the QR code toggle is copied into loaded account screen state.
 */
package account

data class AccountConfiguration(
  val isAccountQrCodeEnabled: Boolean,
  val isAffiliateProgramEnabled: Boolean
)
