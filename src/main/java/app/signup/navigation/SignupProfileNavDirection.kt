/*
 * Navigation argument for the signup profile step, serialized under the fixed name below; every
 * field is optional.
 */
package app.signup.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velrilia.mobility.app.email.navigation.signup.SignupProfileNavDirection")
data class SignupProfileNavDirection(
    val signInAfterProfileDetails: Boolean = false,
    val firstName: String? = null,
    val lastName: String? = null,
    val zipCode: String? = null,
    val msisdn: String? = null,
)
