/*
 * Inputs to the account screen's view model. The presenter emits the click objects when list rows
 * are tapped; it never emits Refresh or UserState.
 */
package account

sealed class AccountAction {

    object ProfileClicked : AccountAction()

    object Refresh : AccountAction()

    object PinClicked : AccountAction()

    object DeleteAccountClicked : AccountAction()

    object AgreementsClicked : AccountAction()
    object ChangePasswordClicked : AccountAction()
    object SignOutClicked : AccountAction()

    sealed class UserState : AccountAction() {
        /**
         * Carries the same flags as AccountViewState.Content, except that Content also has the
         * QR-code flag.
         */
        data class UserLoaded(
            val hasUser: Boolean,
            val changePasswordAvailable: Boolean,
            val pinOptionAvailability: PinOption,
            val showAgreementsAvailable: Boolean
        ) : UserState()
    }
}
