/*
 * Converts AppliedPromotionDTO to and from a JSON object with the keys id, code and discountPrice.
 * The String and PriceDTO child adapters are looked up once from the given Moshi when this adapter
 * is built, and are then reused for every call. fromJson gathers the fields into nullable locals
 * while it scans the object and builds the DTO only after the closing brace. toJson writes the
 * three keys in a fixed order.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.PriceDTO

internal class AppliedPromotionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AppliedPromotionDTO>() {
  /**
   * The position of each key here is its branch number in fromJson: 0 is id, 1 is code and 2 is
   * discountPrice.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "discountPrice")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val priceDTOAdapter: JsonAdapter<PriceDTO> = moshi.adapter(PriceDTO::class.java, emptySet(), "discount")

  override fun fromJson(reader: JsonReader): AppliedPromotionDTO {
    reader.beginObject()
    var id: String? = null
    var code: String? = null
    var discount: PriceDTO? = null
    while (reader.hasNext()) {
      // Keys may come in any order, and a repeated key overwrites the earlier value. A JSON null
      // for any of the three keys throws at once.
      when (reader.selectName(options)) {
        0 -> id =
            stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> code =
            stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("code", "code", reader)
        2 -> discount =
            priceDTOAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("discount", "discountPrice", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // All three keys are required, and a missing one throws here, naming both the Kotlin property
    // and the JSON key.
    reader.endObject()
    return AppliedPromotionDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        discount = discount ?: throw Util.missingProperty("discount", "discountPrice", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AppliedPromotionDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("discountPrice")
    priceDTOAdapter.toJson(writer, value.discount)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact output length: 21 characters before the name, 19 for
   * AppliedPromotionDTO and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("AppliedPromotionDTO").append(')') }
}
