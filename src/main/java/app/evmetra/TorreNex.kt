/*
 * Immutable entry linked to a provider through providerId, holding display texts, an update time
 * and featured and read flags.
 */
package app.evmetra

import java.util.Date

data class TorreNex(
    val id: String,
    val providerId: Long,
    val title: String,
    val heading: String,
    val body: String,
    val dateEffectiveDisplayText: String,
    val updatedAt: Date,
    val isFeatured: Boolean,
    val isRead: Boolean,
)
