package app.rider.db

/** Data from an Alert Provider */
data class TorreNexProviderDB(
	val id: Long,
	/** Name of Agency */
	val name: String,
	/** Logo URL of Agency */
	val iconUrl: String,

	val isEnabled: Boolean,
	/** Date of the most recent alert */
	val newestAlert: String?,
	/** The most recent time the user has viewed this agencies alerts */
	val lastViewedAt: String?,
	val sortingIndex: Long,
	/** Text to display when there are no new alerts */
	val noAlertsText: String?,
)
