/*
 * Push payload carrying a required title and content text.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneralNotificationJson(
    val title: String,
    val content: String
)
