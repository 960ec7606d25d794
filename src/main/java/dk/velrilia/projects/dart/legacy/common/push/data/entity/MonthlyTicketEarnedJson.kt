package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.i_2

/**
 * Both ticketId and sequenceOffset are non-nullable Long values.
 */
@i_2(generateAdapter = true)
data class MonthlyTicketEarnedJson(
    val ticketId: Long,
    val sequenceOffset: Long)
