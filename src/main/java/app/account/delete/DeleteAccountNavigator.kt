/*
 * Navigation and dialing operations of the delete account screen, implemented by
 * DeleteAccountController.
 */
package app.account.delete

interface DeleteAccountNavigator {
    fun showDeleteAccountConfirmation()
    fun showExitConfirmation()
    fun dialSupportPhone(msisdn: String)
    fun navigateBack()
}
