/*
 * Callback with an agreement's id and whether its switch is now on.
 */
package agreement

fun interface AgreementResultListener {
	fun onAgreementResult(agreementId: Long, accepted: Boolean)
}
