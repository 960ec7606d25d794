/*
 * Converts the ProductInfo object nested inside VixBarcode to and from JSON. Three long keys are
 * required, and 'activatedTime' is optional. fromJson collects the values by options index and
 * then checks presence when it builds the object. toJson always writes all four keys in the same
 * order. A single long adapter serves every numeric key.
 */
package com.velrilia.mobility.app.validation.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Date

/** [JsonAdapter] implementation for [ValidationObjectDTO.VixBarcode.ProductInfo]. */
class ValidationObjectDTO_VixBarcode_ProductInfoJsonAdapter(moshi: Moshi) :
  JsonAdapter<ValidationObjectDTO.VixBarcode.ProductInfo>() {
  /**
   * The indexes are 0 for id, 1 for issuerId, 2 for serialNumber and 3 for activatedTime, and the
   * when branches below rely on this order.
   */
  val options: JsonReader.Options = JsonReader.Options.of("id", "issuerId", "serialNumber", "activatedTime")

  /**
   * This adapter is shared by id, issuerId and serialNumber, each of which is checked for null
   * separately.
   */
  val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

  val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "activatedTime")

  override fun fromJson(reader: JsonReader): ValidationObjectDTO.VixBarcode.ProductInfo {
    var id: Long? = null
    var issuerId: Long? = null
    var serialNumber: Long? = null
    var activatedTime: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }
        1 -> {
          issuerId = longAdapter.fromJson(reader) ?: throw unexpectedNull("issuerId", "issuerId",
              reader)
        }
        2 -> {
          serialNumber = longAdapter.fromJson(reader) ?: throw unexpectedNull("serialNumber",
              "serialNumber", reader)
        }
        3 -> {
          // This field has no null check, so a JSON null or a missing key leaves activatedTime
          // null.
          activatedTime = dateAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id, issuerId and serialNumber must have appeared, or missingProperty throws and names the
    // first one found missing in this order.
    return ValidationObjectDTO.VixBarcode.ProductInfo(
        id = id ?: throw missingProperty("id", "id", reader),
        issuerId = issuerId ?: throw missingProperty("issuerId", "issuerId", reader),
        serialNumber = serialNumber ?: throw missingProperty("serialNumber", "serialNumber", reader),
        activatedTime = activatedTime
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValidationObjectDTO.VixBarcode.ProductInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("issuerId")
    longAdapter.toJson(writer, value_.issuerId)
    writer.name("serialNumber")
    longAdapter.toJson(writer, value_.serialNumber)
    writer.name("activatedTime")
    // A null activatedTime is still handed to the date adapter, so the key is present in every
    // output.
    dateAdapter.toJson(writer, value_.activatedTime)
    writer.endObject()
  }

  /**
   * 64 = 21 for the prefix + 42 for the type name + 1 for ')'.
   */
  override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("ValidationObjectDTO.VixBarcode.ProductInfo")
          .append(')') }
}
