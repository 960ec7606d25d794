package app.account.delete

/**
 * User actions on the delete account page
 */
sealed class DeleteAccountAction {
    /**
     * Account deletion request
     */
    object DeleteAccountRequest : DeleteAccountAction()

    /**
     * Request to resolve the support contact info
     */
    object ContactInfoRequest : DeleteAccountAction()
}
