package agreement

sealed interface AgreementIntent {

	data class AgreementAcceptance(val agreementId: Long, val accepted: Boolean) : AgreementIntent

	/**
	 * Intents with no data, each kept as a single object.
	 */
	sealed class SimpleIntent : AgreementIntent {
		object Confirm : SimpleIntent()
		object Cancel : SimpleIntent()
	}
}
