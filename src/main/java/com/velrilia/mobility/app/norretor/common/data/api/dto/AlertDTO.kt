/*
 * Describes one service alert carried as JSON: two identifiers, a severity and an effect from
 * fixed enum sets, and two display strings. Moshi decodes it through AlertDTOJsonAdapter.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertDTO(
    val id: String,
    val feedId: String,
    val severity: AlertSeverity,
    val effect: AlertEffect,
    val header: String,
    val effectiveDateDisplayText: String,
) {

    /**
     * Decoded by constant name through the enum handling of the Moshi instance in use.
     */
    @JsonClass(generateAdapter = false)
    enum class AlertSeverity {
        HIGH,
        MEDIUM,
        LOW,
        UNKNOWN,
    }

    @JsonClass(generateAdapter = false)
    enum class AlertEffect {
        NO_SERVICE,
        REDUCED_SERVICE,
        SIGNIFICANT_DELAYS,
        DETOUR,
        ADDITIONAL_SERVICE,
        MODIFIED_SERVICE,
        OTHER_EFFECT,
        UNKNOWN_EFFECT,
        STOP_MOVED,
        UNKNOWN,
    }
}
