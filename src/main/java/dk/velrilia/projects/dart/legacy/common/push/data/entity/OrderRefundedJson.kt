/*
 * Holds the single required order id read and written by OrderRefundedJsonJsonAdapter.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderRefundedJson(
  val orderId: Long
)
