/*
 * Result of submitting an email: success carries the email, while each failure kind is a stateless
 * object.
 */
package emailentry

sealed class SubmitOutcome {
    data class Success(val email: String) : SubmitOutcome()
    sealed class SubmitError : SubmitOutcome() {
        object NetworkError : SubmitError()
        object GenericError : SubmitError()
        object LocalInvalidError : SubmitError()
        object RemoteInvalidError : SubmitError()
        object AlreadyRegisteredError : SubmitError()
    }
}
