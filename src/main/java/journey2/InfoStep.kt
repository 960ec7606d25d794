package journey2

import java.time.Instant
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A live journey step with a required description, relevant at the given instant.
 */
@Serializable
@SerialName("com.velrilia.mobility.app.norretor.journey.live.InfoStep")
@Parcelize
data class InfoStep(
    override val id: String,
    override val title: String,
    override val description: String,
    @Contextual val relevantAt: Instant,
) : ObviVioStep {

    /**
     * Computed from relevantAt and not stored, so it adds no serialized or parcelled field.
     */
    override val stepTime: Instant
        get() = relevantAt
}
