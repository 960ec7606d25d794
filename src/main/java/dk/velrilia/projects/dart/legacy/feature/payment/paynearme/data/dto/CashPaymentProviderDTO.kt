/*
 * Moshi-serializable payload holding a single required string field, hostedPaymentUrl.
 */
package dk.velrilia.projects.dart.legacy.feature.payment.paynearme.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CashPaymentProviderDTO (

    @Json(name="hostedPaymentUrl")
    val hostedPaymentUrl: String
)
