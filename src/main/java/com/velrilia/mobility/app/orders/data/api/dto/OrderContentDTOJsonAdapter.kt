/*
 * Converts OrderContentDTO to and from a JSON object with nine keys. Each field gets a child
 * adapter, looked up once from the given Moshi in the constructor. That Moshi must therefore
 * supply adapters for Date, OrderStatus and the nested DTO types, or building this adapter fails.
 * fromJson reads the keys in any order into nullable locals and assembles the DTO after the
 * closing brace. toJson writes all nine keys in the order of the options list.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import order.model.OrderStatus
import java.util.Date

internal class OrderContentDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OrderContentDTO>() {
  /**
   * The index of each key in this list is its branch number in fromJson, so adding or reordering a
   * key means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "createdAt", "iconUrl", "items", "payments", "price", "state", "providerId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "createdAt")

  /**
   * This is the same String type as stringAdapter, but declared nullable, so fromJson takes a JSON
   * null for iconUrl without throwing.
   */
  private val iconUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "iconUrl")

  /**
   * The element type is wrapped with Types.newParameterizedType so that Moshi resolves a list
   * adapter for the right element DTO.
   */
  private val itemsAdapter: JsonAdapter<List<OrderItemQuantityDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemQuantityDTO::class.java), emptySet(), "itemsWithQuantity")

  private val paymentsAdapter: JsonAdapter<List<PaymentDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, PaymentDTO::class.java), emptySet(), "payment")

  private val snapshotPriceAdapter: JsonAdapter<SnapShotPriceDTO> = moshi.adapter(SnapShotPriceDTO::class.java, emptySet(), "snapshotPrice")

  private val stateAdapter: JsonAdapter<OrderStatus> = moshi.adapter(OrderStatus::class.java, emptySet(), "state")

  /**
   * This uses the boxed Long type rather than the primitive type used for id, so the adapter can
   * carry a null providerId.
   */
  private val providerIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "providerId")

  override fun fromJson(reader: JsonReader): OrderContentDTO {
    reader.beginObject()
    var id: Long? = null
    var name: String? = null
    var createdAt: Date? = null
    var iconUrl: String? = null
    var itemsWithQuantity: List<OrderItemQuantityDTO>? = null
    var payment: List<PaymentDTO>? = null
    var snapshotPrice: SnapShotPriceDTO? = null
    var state: OrderStatus? = null
    var providerId: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id =
            longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name =
            stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> createdAt =
            dateAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
        // There is no null check here, so an explicit null and an absent key both leave iconUrl
        // null.
        3 -> iconUrl =
            iconUrlAdapter.fromJson(reader)
        4 -> itemsWithQuantity =
            itemsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("itemsWithQuantity", "items", reader)
        5 -> payment =
            paymentsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("payment", "payments", reader)
        6 -> snapshotPrice =
            snapshotPriceAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("snapshotPrice", "price", reader)
        7 -> state =
            stateAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("state", "state", reader)
        // As with iconUrl, a null or missing providerId stays null.
        8 -> providerId =
            providerIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only at this point. For example, a body with no price key
    // arrives here with snapshotPrice still null and throws, naming both snapshotPrice and price.
    reader.endObject()
    return OrderContentDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        iconUrl = iconUrl,
        itemsWithQuantity = itemsWithQuantity ?: throw Util.missingProperty("itemsWithQuantity", "items", reader),
        payment = payment ?: throw Util.missingProperty("payment", "payments", reader),
        snapshotPrice = snapshotPrice ?: throw Util.missingProperty("snapshotPrice", "price", reader),
        state = state ?: throw Util.missingProperty("state", "state", reader),
        providerId = providerId
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderContentDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("createdAt")
    dateAdapter.toJson(writer, value.createdAt)
    writer.name("iconUrl")
    // iconUrl and providerId are written even when they are null. Whether their keys then appear
    // depends on the writer's serializeNulls setting.
    iconUrlAdapter.toJson(writer, value.iconUrl)
    writer.name("items")
    itemsAdapter.toJson(writer, value.itemsWithQuantity)
    writer.name("payments")
    paymentsAdapter.toJson(writer, value.payment)
    writer.name("price")
    snapshotPriceAdapter.toJson(writer, value.snapshotPrice)
    writer.name("state")
    stateAdapter.toJson(writer, value.state)
    writer.name("providerId")
    providerIdAdapter.toJson(writer, value.providerId)
    writer.endObject()
  }

  /**
   * 37 = 21 prefix characters + 15 for OrderContentDTO + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("OrderContentDTO").append(')') }
}
