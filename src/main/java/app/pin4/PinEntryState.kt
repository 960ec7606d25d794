/*
 * Screen state; canSubmit is recomputed from isPinValid on every copy.
 */
package app.pin4

sealed class PinEntryState {
    data class Content(
        val pin: String,
        val isPinValid: Boolean,
        val isLoading: Boolean
    ) : PinEntryState() {
        val canSubmit = isPinValid
    }
}
