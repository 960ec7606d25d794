/*
 * Push payload identifying a ticket by a required ticketId number.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonthlyPassAboutToExpireJson(
    val ticketId: Long)
