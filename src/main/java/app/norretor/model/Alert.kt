package app.norretor.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name independent of this class's package. Changing
 * it stops data encoded earlier from matching. Enum entries are encoded by name, so renaming an
 * entry changes its encoded value.
 */
@Serializable
@SerialName("com.velrilia.mobility.app.norretor.common.Alert")
data class Alert(
    val id: String,
    val feedId: String,
    val severity: AlertSeverity,
    val effect: AlertEffect,
    val header: String,
    val effectiveDateDisplayText: String
) {
    /**
     * Severity of alert.
     */
    @SerialName("com.velrilia.mobility.app.norretor.common.Alert.Severity")
    enum class AlertSeverity {
        /**
         * High severity alert.
         */
        HIGH,

        /**
         * Medium severity alert.
         */
        MEDIUM,

        /**
         * Low severity alert.
         */
        LOW
    }

    /**
     * The service effect.
     */
    @SerialName("com.velrilia.mobility.app.norretor.common.Alert.Effect")
    enum class AlertEffect {
        /** Service isn't available on the given segment */
        NO_SERVICE,

        /** The service is reduced on the given segment */
        REDUCED_SERVICE,

        /** Significant delays on the given segment */
        SIGNIFICANT_DELAYS,

        /** The route has been diverted. */
        DETOUR,

        /** Additional service is provided. */
        ADDITIONAL_SERVICE,

        /** The service is modified. */
        MODIFIED_SERVICE,

        /** Other or uncategorized effect. */
        OTHER_EFFECT,

        /** Effect is unknown. */
        UNKNOWN_EFFECT,

        /**
         * Stop or location is moved to a different location.
         */
        STOP_MOVED
    }
}
