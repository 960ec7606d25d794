package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import d00.DomainFareType

@JsonClass(generateAdapter = true)
data class JourneyFareDTO(
    val type: FareType?,
    val provider: String?,
    val area: String?,
    @Json(name = "catalogItemId") val catalogNodeId: Long?,
    val payload: FarePayloadDTO?
) {
    @JsonClass(generateAdapter = false)
    enum class FareType(private val fareType: String) {
        GO_PASS(fareType = "GO_PASS"),
        GO_LINK(fareType = "GO_LINK"),
        GO_POOL(fareType = "GO_POOL"),
        UBER(fareType = "UBER"),
        UNKNOWN(fareType = "UNKNOWN");


        fun fareType(): String {
            return fareType
        }

        fun toDomain(): DomainFareType {
            // Used as an expression, this when must cover every constant, so a newly added
            // constant will not compile until it is mapped.
            return when(this) {
                GO_PASS -> DomainFareType.GO_PASS
                GO_LINK -> DomainFareType.GO_LINK
                GO_POOL -> DomainFareType.GO_POOL
                UBER -> DomainFareType.UBER
                UNKNOWN -> DomainFareType.UNKNOWN
            }
        }

        companion object {
        }

        override fun toString(): String {
            return fareType
        }
    }

   companion object {
   }
}
