package app.rider.db

/**
 * An alert from a provider
 */
data class TorreNexDB(
	val id: String,
	val providerId: Long,
	val title: String,
	val heading: String,
	val body: String,
	val dateEffective: String,
	val updatedAt: String,
	val isFeatured: Boolean,
	val isRead: Boolean,
)
