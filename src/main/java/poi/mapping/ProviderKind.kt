package poi.mapping

import app.mapmodels.ProviderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ProviderKind {
    // Make sure to handle all cases in toDomain()
    BIKE_SHARE,
    UNKNOWN;

    /**
     * The exhaustive when stops a new constant from compiling until it is mapped here.
     */
    fun toDomain() = when (this) {
        BIKE_SHARE -> ProviderType.BIKE_SHARE
        UNKNOWN -> ProviderType.UNKNOWN
    }
}
