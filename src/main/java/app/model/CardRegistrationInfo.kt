/*
 * Holds a hosted payment URL and supports both kotlinx serialization and Java serialization.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velrilia.app.base.utils.model.CardRegistrationInfo")
data class CardRegistrationInfo(val hostedPaymentUrl: String) : java.io.Serializable
