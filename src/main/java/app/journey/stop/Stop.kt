/*
 * A stop's ids, required name and optional alerts, with no location or times.
 */
package app.journey.stop

import app.norretor.model.Alert

data class Stop(
    val id: String,
    val feedId: String,
    val name: String,
    val alerts: List<Alert>?,
)
