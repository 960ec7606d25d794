/*
 * Actions for the pager view model: a change to one agreement's response, or a confirm or cancel
 * request.
 */
package agreement

sealed interface AgreementAction {

	data class UpdateAgreementResponse(val id: Long, val newResponse: Boolean) : AgreementAction

	sealed class SimpleIntent : AgreementAction {
		object Confirm : SimpleIntent()
		object Cancel : SimpleIntent()
	}
}
