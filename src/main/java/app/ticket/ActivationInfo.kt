/*
 * Immutable record of when a ticket was activated, whether offline, and optional offline place and
 * time.
 */
package app.ticket

import app.location2.Location2
import java.util.Date

data class ActivationInfo(
    val activatedAt: Date,
    val isOfflineActivated: Boolean,
    val offlineActivationLocation: Location2? = null,
    val offlineActivatedAt: Date? = null,
)
