/*
 * Maps BookingOptionsResponseDTO.ExternalBookingOptions to and from a JSON object with the keys
 * appUrl and fallbackUrl. appUrl may be absent or null. fallbackUrl is required: a null value
 * fails as soon as it is read, and a missing key fails after endObject, when the object is built.
 * Two adapters of the same String type keep the nullable field and the required field apart.
 * toJson writes appUrl, then fallbackUrl.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BookingOptionsResponseDTO_ExternalBookingOptionsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookingOptionsResponseDTO.ExternalBookingOptions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appUrl", "fallbackUrl")

  private val appUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appUrl")

  private val fallbackUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "fallbackUrl")

  /**
   * Capacity 70 equals the built length: a 21-character prefix, 48 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(70) { append("GeneratedJsonAdapter(").append("BookingOptionsResponseDTO.ExternalBookingOptions").append(')')
       }

  override fun fromJson(reader: JsonReader): BookingOptionsResponseDTO.ExternalBookingOptions
      {
    var appUrl: String? = null
    var fallbackUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appUrl = appUrlAdapter.fromJson(reader)
        1 -> {
          fallbackUrl = fallbackUrlAdapter.fromJson(reader)
          if (fallbackUrl == null) {
            // For example, {"fallbackUrl":null} fails here with a message naming the property and
            // its JSON key.
            throw Util.unexpectedNull("fallbackUrl", "fallbackUrl", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unmatched name and its value must be consumed, because selectName leaves an
          // unknown name unread.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If fallbackUrl never appeared, as in {"appUrl":"x"}, the elvis throw below reports a missing
    // property.
    return BookingOptionsResponseDTO.ExternalBookingOptions(
      appUrl = appUrl,
      fallbackUrl = fallbackUrl ?: throw Util.missingProperty("fallbackUrl", "fallbackUrl", reader),
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: BookingOptionsResponseDTO.ExternalBookingOptions?) {
    // Nullable values must go through a nullSafe wrapper; this method rejects a null object.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("appUrl")
    appUrlAdapter.toJson(writer, value_.appUrl)
    writer.name("fallbackUrl")
    fallbackUrlAdapter.toJson(writer, value_.fallbackUrl)
    writer.endObject()
  }
}
