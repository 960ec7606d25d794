/*
 * Lists the outcomes of adding a card: rejections that name the card, an error wrapping a possibly
 * null throwable, and singleton states for success, idle, processing, cancelled and unknown.
 */
package selretor

sealed class AddCardResult {
    data class NotFound(val cardName: String) : AddCardResult()
    data class ClosedOff(val cardName: String) : AddCardResult()
    data class Expired(val cardName: String) : AddCardResult()
    data class AddAttemptLimitExceeded(val cardName: String) : AddCardResult()
    data class AlreadyExists(val cardName: String) : AddCardResult()
    data class BelongsToOtherUser(val cardName: String) : AddCardResult()
    data class Error(val throwable: Throwable?) : AddCardResult()
    object Success : AddCardResult()
    object Idle : AddCardResult()
    object Processing : AddCardResult()
    object Cancelled : AddCardResult()
    object Unknown : AddCardResult()
}
