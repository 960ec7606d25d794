/*
 * Gives each identifier kind a fixed integer code, with UNKNOWN as -1.
 */
package app.account2

enum class IdentifierType(val type: Int) {
  MSISDN(1),
  ACCOUNT(2),
  LICENCE_PLATE(4),
  EMAIL(8),
  EXTERNAL_ACCOUNT_ID(11),
  WORK_EMAIL(100),
  UNKNOWN(-1);

  companion object {}
}
