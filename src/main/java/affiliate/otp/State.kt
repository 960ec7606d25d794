/*
 * Screen state for the OTP form, holding only whether a call runs.
 */
package affiliate.otp

data class State(val isLoading: Boolean) {
    fun withLoading(isLoading: Boolean): State =
            copy(isLoading = isLoading)
}
