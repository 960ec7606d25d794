/*
 * Models card detail input as initial, a loaded card name, or details typed by the user.
 */
package selretor

sealed class CardDetailsState {
    object Initial : CardDetailsState()
    sealed class CardNameState : CardDetailsState() {
        data class CardNameLoaded(val cardName: String) : CardNameState()
    }

    data class UserInputCardDetails(val cardDetails: String) : CardDetailsState()
}
