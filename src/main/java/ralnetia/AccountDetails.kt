/*
 * Holds the four account strings used to build the migration controller.
 */
package ralnetia

data class AccountDetails(
    val firstName: String,
    val lastName: String,
    val zipCode: String,
    val msisdn: String
)
