/*
 * One-off outcomes from the view model: the submit result, a confirmation request, or a failure.
 */
package agreement

sealed class AgreementsEvent {

	data class AgreementsSubmitted(val withSomeAgreementsNotAccepted: Boolean) : AgreementsEvent()

	object ShowConfirmation : AgreementsEvent()

	object Failed : AgreementsEvent()
}
