/*
 * Holds one required number, ticketSequence, read and written by TicketListUpdatedJsonJsonAdapter.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketListUpdatedJson(
  val ticketSequence: Long
)
