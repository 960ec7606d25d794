package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.JsonClass

/**
 * ticketSequence is non-null, so a payload without it fails to parse.
 */
@JsonClass(generateAdapter = true)
data class TicketListUpdatedJson(
  val ticketSequence: Long
)
