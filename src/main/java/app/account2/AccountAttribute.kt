/*
 * Closed set of profile attribute kinds, each wrapping a string value; only Msisdn also carries a
 * nullable verification flag.
 */
package app.account2

sealed class AccountAttribute {
  data class PassengerType(val value: String) : AccountAttribute()
  data class FirstName(val value: String) : AccountAttribute()
  data class LastName(val value: String) : AccountAttribute()
  data class ZipCode(val value: String) : AccountAttribute()
  data class Msisdn(val value: String, val isVerified: Boolean?) : AccountAttribute()
}
