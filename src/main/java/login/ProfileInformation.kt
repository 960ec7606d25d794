/*
 * Holds a user's profile fields; the zip code and msisdn may be null.
 */
package login

data class ProfileInformation(val firstName: String, val lastName: String, val zipCode: String?, val msisdn: String?)
