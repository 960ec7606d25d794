/*
 * Immutable provider description: id, name, icon URL, enabled flag, optional last-viewed time and
 * optional noAlertsText.
 */
package app.evmetra

import java.util.Date

data class TorreNexProvider(
    val id: Long,
    val name: String,
    val iconUrl: String,
    val isEnabled: Boolean,
    val lastViewedAt: Date?,
    val accessibilityName: String,
    val noAlertsText: String?,
)
