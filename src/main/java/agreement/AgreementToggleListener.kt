package agreement

/**
 * A listener interface for agreement state changes.
 */
interface AgreementToggleListener {
  /**
   * Receives the changed agreement's id and whether it is now accepted.
   */
  fun onAgreementChanged(agreementId: Long, accepted: Boolean)
}
