/*
 * Converts OrderStateDetailsDTO to and from JSON objects with the keys state, message and
 * errorCode. state is required and is parsed by the OrderStatus adapter the given Moshi provides.
 * message and errorCode share one nullable String adapter and default to null. toJson writes the
 * three names in a fixed order.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import order.model.OrderStatus

class OrderStateDetailsDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderStateDetailsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "state",
    "message",
    "errorCode",
  )

  /**
   * The supplied Moshi must be able to build an OrderStatus adapter, or constructing this adapter
   * fails.
   */
  private val stateAdapter: JsonAdapter<OrderStatus> = moshi.adapter(OrderStatus::class.java,
      emptySet(), "state")

  /**
   * Shared by message and errorCode because both are nullable strings; the label message only
   * appears in lookup errors.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * A valid state together with {"errorCode":"E1"} yields a null message and errorCode E1. A
   * missing state throws through missingProperty after the object closes, while an explicit null
   * state throws through unexpectedNull as soon as it is read.
   */
  @OptIn(ExperimentalStdlibApi::class)

  public override fun fromJson(reader: JsonReader): OrderStateDetailsDTO {
    var state: OrderStatus? = null
    var message: String? = null
    var errorCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> state = stateAdapter.fromJson(reader) ?: throw unexpectedNull("state", "state", reader)
        1 -> message = stringAdapter.fromJson(reader)
        2 -> errorCode = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderStateDetailsDTO(
        state = state ?: throw missingProperty("state", "state", reader),
        message = message,
        errorCode = errorCode
    )
  }

  /**
   * A null value throws; callers that need JSON null wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: OrderStateDetailsDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.endObject()
  }

  /**
   * Capacity 42 is the result length: 21 prefix characters, 20 for the type name and 1
   * parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrderStateDetailsDTO").append(')')
  }
}
