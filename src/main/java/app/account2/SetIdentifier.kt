/*
 * Groups an otp and token with the identifier kind and value being set.
 */
package app.account2

data class SetIdentifier(
  val otp: String,
  val token: String,
  val type: IdentifierType,
  val value: String,
)
