/*
 * Holds the fare payload fields read from JSON, each nullable and left null by
 * FarePayloadDTOJsonAdapter when its key is absent.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceOld

@JsonClass(generateAdapter = true)
data class FarePayloadDTO(
    val provider: String?,
    val area: String?,
    val estimatedPrice: PriceOld?,
    val uberProductId: String?,
    val uberClientId:String?,
    val uberServerToken:String?,
) {

    companion object {
    }
}
