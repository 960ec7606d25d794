/*
 * Holds notification settings as two lists, channels and topics, where each entry carries an id, a
 * name and an enabled flag.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationPreferencesDTO(
	val channels: List<NotificationPreferenceDTO>,
	val topics: List<NotificationPreferenceDTO>
) {
	@JsonClass(generateAdapter = true)
	data class NotificationPreferenceDTO(
		val id: String,
		val name: String,
		val isEnabled: Boolean
	)
}
