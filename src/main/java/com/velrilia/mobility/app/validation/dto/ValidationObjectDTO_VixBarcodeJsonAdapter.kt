/*
 * Converts the VixBarcode DTO to and from a JSON object with eight keys. Seven keys are required,
 * and 'product' may be absent or null. Each key read in fromJson goes by its options index to the
 * adapter for its type, and the value waits in a local until the object closes. The constructor
 * call then checks presence. toJson writes all eight keys in the options order, and the nested
 * 'product' object goes through the adapter that Moshi supplies for ProductInfo.
 */
package com.velrilia.mobility.app.validation.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Date

/** [JsonAdapter] implementation for [ValidationObjectDTO.VixBarcode]. */
class ValidationObjectDTO_VixBarcodeJsonAdapter(moshi: Moshi) :
  JsonAdapter<ValidationObjectDTO.VixBarcode>() {
  /**
   * Indexes run from 0 for 'variant' to 7 for 'signatureRefreshInterval'. 'product' sits at 5 and
   * pushes 'expiresAt' and 'signatureRefreshInterval' to 6 and 7, so the branches below must match
   * these positions.
   */
  val options: JsonReader.Options = JsonReader.Options.of("variant", "timeSlotId", "clientSecret",
      "serverData", "formatVersion", "product", "expiresAt", "signatureRefreshInterval")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "variant")

  val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
      "timeSlotId")

  /**
   * Moshi resolves this adapter when the constructor runs, so a lookup failure for ProductInfo
   * surfaces as soon as this adapter is built.
   */
  val productInfoAdapter: JsonAdapter<ValidationObjectDTO.VixBarcode.ProductInfo> =
      moshi.adapter(ValidationObjectDTO.VixBarcode.ProductInfo::class.java, emptySet(), "product")

  val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "expiresAt")

  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "signatureRefreshInterval")

  override fun fromJson(reader: JsonReader): ValidationObjectDTO.VixBarcode {
    var variant: String? = null
    var timeSlotId: Long? = null
    var clientSecret: String? = null
    var serverData: String? = null
    var formatVersion: String? = null
    var product: ValidationObjectDTO.VixBarcode.ProductInfo? = null
    var expiresAt: Date? = null
    var signatureRefreshInterval: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          variant = stringAdapter.fromJson(reader) ?: throw unexpectedNull("variant", "variant",
              reader)
        }
        1 -> {
          timeSlotId = longAdapter.fromJson(reader) ?: throw unexpectedNull("timeSlotId",
              "timeSlotId", reader)
        }
        2 -> {
          clientSecret = stringAdapter.fromJson(reader) ?: throw unexpectedNull("clientSecret",
              "clientSecret", reader)
        }
        3 -> {
          serverData = stringAdapter.fromJson(reader) ?: throw unexpectedNull("serverData",
              "serverData", reader)
        }
        4 -> {
          formatVersion = stringAdapter.fromJson(reader) ?: throw unexpectedNull("formatVersion",
              "formatVersion", reader)
        }
        5 -> {
          // This field has no null check, so a JSON null or a missing key both leave product null
          // without an error.
          product = productInfoAdapter.fromJson(reader)
        }
        6 -> {
          expiresAt = dateAdapter.fromJson(reader) ?: throw unexpectedNull("expiresAt", "expiresAt",
              reader)
        }
        7 -> {
          signatureRefreshInterval = intAdapter.fromJson(reader) ?:
              throw unexpectedNull("signatureRefreshInterval", "signatureRefreshInterval", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name is not consumed by selectName, so both it and its value are skipped
          // here.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seven properties throw missingProperty when their key never appeared. product is passed
    // through as it stands and may be null.
    return ValidationObjectDTO.VixBarcode(
        variant = variant ?: throw missingProperty("variant", "variant", reader),
        timeSlotId = timeSlotId ?: throw missingProperty("timeSlotId", "timeSlotId", reader),
        clientSecret = clientSecret ?: throw missingProperty("clientSecret", "clientSecret", reader),
        serverData = serverData ?: throw missingProperty("serverData", "serverData", reader),
        formatVersion = formatVersion ?: throw missingProperty("formatVersion", "formatVersion", reader),
        product = product,
        expiresAt = expiresAt ?: throw missingProperty("expiresAt", "expiresAt", reader),
        signatureRefreshInterval = signatureRefreshInterval ?:
            throw missingProperty("signatureRefreshInterval", "signatureRefreshInterval", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValidationObjectDTO.VixBarcode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("variant")
    stringAdapter.toJson(writer, value_.variant)
    writer.name("timeSlotId")
    longAdapter.toJson(writer, value_.timeSlotId)
    writer.name("clientSecret")
    stringAdapter.toJson(writer, value_.clientSecret)
    writer.name("serverData")
    stringAdapter.toJson(writer, value_.serverData)
    writer.name("formatVersion")
    stringAdapter.toJson(writer, value_.formatVersion)
    writer.name("product")
    // product is written even when null, so that the key always appears in the output. What
    // appears for a null depends on how the ProductInfo adapter handles null.
    productInfoAdapter.toJson(writer, value_.product)
    writer.name("expiresAt")
    dateAdapter.toJson(writer, value_.expiresAt)
    writer.name("signatureRefreshInterval")
    intAdapter.toJson(writer, value_.signatureRefreshInterval)
    writer.endObject()
  }

  /**
   * 52 = 21 for the prefix + 30 for the type name + 1 for ')'.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ValidationObjectDTO.VixBarcode").append(')') }
}
