/*
 * Converts the NexumBarcode DTO to and from a JSON object with seven keys, using adapters fetched
 * once from the Moshi instance passed to the constructor. fromJson matches each key to an index in
 * options and hands its value to the adapter for that type. It then builds the DTO only after the
 * object closes. toJson writes the same seven keys in a fixed order. Both directions share the
 * adapter fields, which keep no per-call state.
 */
package com.velrilia.mobility.app.validation.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Date

/** [JsonAdapter] implementation for [ValidationObjectDTO.NexumBarcode]. */
class ValidationObjectDTO_NexumBarcodeJsonAdapter(moshi: Moshi) :
  JsonAdapter<ValidationObjectDTO.NexumBarcode>() {
  /**
   * The position of each name is the index that selectName returns and that the when branches
   * test, so 'variant' is 0 and 'signatureRefreshInterval' is 6. Reordering these names without
   * renumbering the branches sends values to the wrong field.
   */
  val options: JsonReader.Options = JsonReader.Options.of("variant", "timeSlotId", "clientSecret",
      "serverData", "formatVersion", "expiresAt", "signatureRefreshInterval")

  /**
   * This one String adapter reads and writes variant, clientSecret, serverData and formatVersion.
   */
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "variant")

  val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
      "timeSlotId")

  val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "expiresAt")

  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "signatureRefreshInterval")

  override fun fromJson(reader: JsonReader): ValidationObjectDTO.NexumBarcode {
    var variant: String? = null
    var timeSlotId: Long? = null
    var clientSecret: String? = null
    var serverData: String? = null
    var formatVersion: String? = null
    var expiresAt: Date? = null
    var signatureRefreshInterval: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again, and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required field fails here with unexpectedNull, so a null
          // value and an absent key produce different errors.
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
          expiresAt = dateAdapter.fromJson(reader) ?: throw unexpectedNull("expiresAt", "expiresAt",
              reader)
        }
        6 -> {
          signatureRefreshInterval = intAdapter.fromJson(reader) ?:
              throw unexpectedNull("signatureRefreshInterval", "signatureRefreshInterval", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName returns -1 without consuming the unmatched name, so both the name and its
          // whole value, however nested, must be skipped to reach the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required. A key never seen leaves its local null, and missingProperty throws
    // naming that key; for example, an object without 'expiresAt' fails here even if the other six
    // keys are valid.
    return ValidationObjectDTO.NexumBarcode(
        variant = variant ?: throw missingProperty("variant", "variant", reader),
        timeSlotId = timeSlotId ?: throw missingProperty("timeSlotId", "timeSlotId", reader),
        clientSecret = clientSecret ?: throw missingProperty("clientSecret", "clientSecret", reader),
        serverData = serverData ?: throw missingProperty("serverData", "serverData", reader),
        formatVersion = formatVersion ?: throw missingProperty("formatVersion", "formatVersion", reader),
        expiresAt = expiresAt ?: throw missingProperty("expiresAt", "expiresAt", reader),
        signatureRefreshInterval = signatureRefreshInterval ?:
            throw missingProperty("signatureRefreshInterval", "signatureRefreshInterval", reader)
    )
  }

  /**
   * A null value is refused rather than written as JSON null; wrapping the adapter with nullSafe()
   * handles nulls before this method runs.
   */
  override fun toJson(writer: JsonWriter, value_: ValidationObjectDTO.NexumBarcode?) {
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
    writer.name("expiresAt")
    dateAdapter.toJson(writer, value_.expiresAt)
    writer.name("signatureRefreshInterval")
    intAdapter.toJson(writer, value_.signatureRefreshInterval)
    writer.endObject()
  }

  /**
   * The capacity 54 is the exact length: 21 characters for 'GeneratedJsonAdapter(', 32 for the
   * type name and 1 for ')'.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("ValidationObjectDTO.NexumBarcode").append(')') }
}
