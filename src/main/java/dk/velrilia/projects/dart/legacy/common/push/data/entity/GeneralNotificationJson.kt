package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.i_2

/**
 * Both title and content are required, and null values are rejected.
 */
@i_2(generateAdapter = true)
data class GeneralNotificationJson(
    val title: String,
    val content: String
)
