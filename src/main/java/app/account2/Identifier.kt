package app.account2

/**
 * Email, WorkEmail and MsisdnIdentifier override isEditable; EmptyIdentifier and ExternalAccountID are
 * always false.
 */
sealed class Identifier(open val isEditable: Boolean) {
  object EmptyIdentifier : Identifier(false)

  data class ExternalAccountID(val id: String) : Identifier(false)

  data class Email(val email: String, override val isEditable: Boolean) : Identifier(isEditable)

  data class WorkEmail(val email: String, override val isEditable: Boolean) : Identifier(isEditable)

  data class MsisdnIdentifier(val msisdn: String, override val isEditable: Boolean) :
    Identifier(isEditable)
}
