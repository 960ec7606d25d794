/*
 * Holds an account's block and migration state, its typed identifiers and a list of profile
 * attributes, and reads single values out of that list by attribute subtype instead of through
 * dedicated fields.
 */
package app.account2

data class Account(
  val hasPassword: Boolean,
  val isBlocked: Boolean,
  val blockedType: BlockedType?,
  val emailIdentifier: Identifier.Email?,
  val msisdnIdentifier: Identifier.MsisdnIdentifier?,
  val workEmail: Identifier.WorkEmail?,
  val externalAccountID: Identifier.ExternalAccountID?,
  val identifiers: List<Identifier>,
  val attributes: List<AccountAttribute>,
  val passengerType: String?,
  val migrationStatus: MigrationStatus,
  val isFederated: Boolean,
) {
  /**
   * Each getter keeps the first attribute of the requested subtype, so later duplicates are
   * ignored, and an empty list or no match gives null.
   */
  fun getFirstName(): String? = attributes.filterIsInstance<AccountAttribute.FirstName>()
    .firstOrNull()
    ?.value

  fun getLastName(): String? = attributes.filterIsInstance<AccountAttribute.LastName>()
    .firstOrNull()
    ?.value

  fun getMsisdn(): String? =
    attributes.filterIsInstance<AccountAttribute.Msisdn>()
      .firstOrNull()
      ?.value

  /**
   * Returns the whole entry, so callers also get isVerified, which getMsisdn drops.
   */
  fun getMsisdnAttribute(): AccountAttribute.Msisdn? =
    attributes.filterIsInstance<AccountAttribute.Msisdn>()
      .firstOrNull()

  fun getZipCode(): String? =
    attributes.filterIsInstance<AccountAttribute.ZipCode>()
      .firstOrNull()
      ?.value
}
