/*
 * What the account screen shows: Loading keeps the current rows, and Content decides which
 * optional rows appear.
 */
package account

sealed class AccountViewState {
    data class Content(
        val hasUser: Boolean,
        val showChangePasswordItem: Boolean,
        val pinOptionAvailability: PinOption,
        val showAgreementsItem: Boolean,
        val showAccountQrCodeItem: Boolean
    ) : AccountViewState()


    object Loading : AccountViewState()
}
