/*
 * Screen state: Initial before any input, then Content with name and details, complete at 15
 * characters.
 */
package selretor

sealed class SelreTorState {
  internal object Initial : SelreTorState()

  internal data class Content(
    val cardName: String,
    val formattedCardDetails: String
  ) : SelreTorState() {
    val complete: Boolean = formattedCardDetails.length >= 15

    companion object
  }
}
