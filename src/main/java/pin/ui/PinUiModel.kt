/*
 * Holds the state of the PIN screen: the entered PIN, an optional error, and loading and success
 * flags, with a text form that masks the PIN.
 */
package pin.ui

import androidx.annotation.StringRes
import app.resources.ResourceIds

data class PinUiModel(
    val pin: String? = null,
    val passwordError: PasswordError? = null,
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false
) {

    // PinFragment and UpdatePinController log every model; the PIN stays out of the text.
    override fun toString() = "PinUiModel(pin=${pin?.let { "****" }}, passwordError=$passwordError, " +
        "isLoading=$isLoading, isSuccess=$isSuccess)"

    /**
     * Each error carries a string resource id, and NETWORK and GENERIC point to general error
     * strings rather than PIN-specific ones.
     */
    enum class PasswordError(@StringRes val description: Int) {
        MISMATCH(ResourceIds.pin_error_mismatch),
        SIMPLE(ResourceIds.pin_error_simple),
        INVALID_LIMIT_EXCEEDED(ResourceIds.pin_error_invalid_limit_exceeded),
        INVALID(ResourceIds.pin_error_invalid),
        NETWORK(ResourceIds.error_network),
        GENERIC(ResourceIds.error_generic)
    }
}
