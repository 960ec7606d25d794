/*
 * Holds a required order id plus an optional error code and message.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderFailedJson(
  val orderId: Long,
  val errorCode: String?,
  val errorMessage: String?
)
