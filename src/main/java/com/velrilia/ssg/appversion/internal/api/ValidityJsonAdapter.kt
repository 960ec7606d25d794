/*
 * Converts Validity to and from JSON with Moshi, using one field adapter per type, each obtained
 * once at construction. fromJson reads fields in any order into nullable locals and skips unknown
 * names. It builds the Validity only after the object ends, and fails when warning is null or
 * absent. toJson writes all five names in a fixed order.
 */
package com.velrilia.ssg.appversion.internal.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ValidityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Validity>() {

  /**
   * selectName returns an index into this list: 0 for label through 4 for validTo, and -1 for any
   * other name.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("label", "description", "identifier", "warning", "validTo")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "label")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "warning")

  private val nullableDateAdapter: JsonAdapter<Date?> =
      moshi.adapter<Date?>(Date::class.java, emptySet(), "validTo")

  override fun toString(): String {
    val sb = StringBuilder(30)
    sb.append("GeneratedJsonAdapter").append('(').append("Validity").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): Validity {
    var label: String? = null
    var description: String? = null
    var identifier: String? = null
    // Nullable so that a missing warning can be told apart from false once reading ends.
    var warning: Boolean? = null
    var validTo: Date? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> label = nullableStringAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> identifier = nullableStringAdapter.fromJson(reader)
        // A JSON null for warning fails at once with JsonDataException instead of defaulting to
        // false.
        3 -> warning = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("warning",
            "warning", reader)
        4 -> validTo = nullableDateAdapter.fromJson(reader)
        -1 -> {
          // For an unknown key both the name and its value are skipped, so extra server fields
          // don't stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing warning key throws here, while absent nullable fields simply stay null.
    return Validity(
        label = label,
        description = description,
        identifier = identifier,
        warning = warning ?: throw Util.missingProperty("warning", "warning", reader),
        validTo = validTo
    )
  }

  override fun toJson(writer: JsonWriter, value_: Validity?) {
    // A null value is refused outright instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("identifier")
    nullableStringAdapter.toJson(writer, value_.identifier)
    writer.name("warning")
    booleanAdapter.toJson(writer, value_.warning)
    writer.name("validTo")
    nullableDateAdapter.toJson(writer, value_.validTo)
    writer.endObject()
  }
}
