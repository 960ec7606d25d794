package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.JsonClass

/**
 * orderId is non-null, so a payload without it fails to parse.
 */
@JsonClass(generateAdapter = true)
data class OrderCompletedJson(
  val orderId: Long
)
