/*
 * Models the outcomes of adding a card as a sealed hierarchy, so a when over it can be exhaustive.
 * Six cases carry the card name, Error carries an optional throwable, and four are data-less
 * objects.
 */
package app.tapcard2

sealed class AddCardResult {

    data class AddAttemptLimitExceeded(val cardName: String) : AddCardResult()

    data class AlreadyExists(val cardName: String) : AddCardResult()

    object Added : AddCardResult()

    object Loading : AddCardResult()

    data class ClosedOff(val cardName: String) : AddCardResult()

    data class Expired(val cardName: String) : AddCardResult()

    data class Error(val throwable: Throwable?) : AddCardResult()

    object Succeeded : AddCardResult()

    data class NotFound(val cardName: String) : AddCardResult()

    object Unchanged : AddCardResult()

    data class BelongsToOtherUser(val cardName: String) : AddCardResult()

}
