/*
 * Push payload with a required ticket quantity and a sender string.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftedTicketReceivedJson(
    val quantity: Int,
    val sender: String)
