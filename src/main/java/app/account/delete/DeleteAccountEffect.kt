package app.account.delete

/**
 * View effects on the delete account page
 */
sealed class DeleteAccountEffect {
    /**
     * Show account deleted information
     */
    object ShowDeletedEffect : DeleteAccountEffect()

    /**
     * Deletion requires support involvement.
     */
    object ShowSupportEffect : DeleteAccountEffect()

    /**
     * Deletion failed; no failure details are carried to the view.
     */
    object ShowErrorEffect : DeleteAccountEffect()

    /**
     * Dial the given support phone number
     */
    data class DialSupportPhoneNumber(val msisdn: String) : DeleteAccountEffect()
}
