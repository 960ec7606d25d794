/*
 * Push payload with required ticketId and sequenceOffset numbers.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonthlyTicketEarnedJson(
    val ticketId: Long,
    val sequenceOffset: Long)
