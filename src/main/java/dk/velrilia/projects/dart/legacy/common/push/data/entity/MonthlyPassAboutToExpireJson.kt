package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.i_2

/**
 * ticketId is required, and a null value is rejected when reading.
 */
@i_2(generateAdapter = true)
data class MonthlyPassAboutToExpireJson(
    val ticketId: Long)
