/*
 * Holds the user's name, zip code and msisdn for signup.
 */
package app.signup

data class UserSignupData(
  val firstName: String,
  val lastName: String,
  val zipCode: String,
  val msisdn: String
)
