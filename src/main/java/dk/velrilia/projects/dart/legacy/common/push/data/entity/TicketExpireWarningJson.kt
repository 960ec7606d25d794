/*
 * Holds the single required ticket id read and written by TicketExpireWarningJsonJsonAdapter.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketExpireWarningJson(
  val ticketId: Long
)
