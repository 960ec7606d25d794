/*
 * Holds an email together with one state from a fixed set covering waiting, processing, loading,
 * success and several error kinds.
 */
package melrivex

data class MelriVexModel(
    val email: String,
    val state: EnterEmailState
) {
    enum class EnterEmailState {
        PENDING_USER_ACTION,
        PROCESSING,
        INDICATE_LOADING,
        SUCCESS,
        ERROR_NETWORK,
        ERROR_GENERIC,
        ERROR_LOCAL_INVALID,
        ERROR_REMOTE_INVALID,
        ERROR_ALREADY_REGISTERED,
        ERROR_TOO_MANY_OTP_REQUESTED,
        ERROR_ALREADY_REGISTERED_WITH_CURRENT_USER
    }
}
