/*
 * Profile fields for a user: only email is required, and the other four may be null.
 */
package app.auth2

data class CognitoUserAttributes(
    val email: String,
    val givenName: String?,
    val familyName: String?,
    val zipCode: String?,
    val msisdn: String?
)
