/*
 * Plain holder for optional first name, last name, zipCode and msisdn values.
 */
package app.profile3

data class DefaultProfileData(
        val firstName: String?,
        val lastName: String?,
        val zipCode: String?,
        val msisdn: String?
)
