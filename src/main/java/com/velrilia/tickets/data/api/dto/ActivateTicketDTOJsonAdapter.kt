/*
 * Reads and writes ActivateTicketDTO with Moshi, matching keys through a fixed Options table. Both
 * fields are optional: a key that is absent leaves its field null, and unknown keys are skipped.
 * Writing always emits both names.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.velrilia.app.location.dto.LocationDTO
import java.util.Date

class ActivateTicketDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActivateTicketDTO>() {
  /**
   * The index order here must match the when branches: 0 is the date and 1 is the location.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activationDateAndTime",
      "location")

  /**
   * Relies on a Date adapter registered with this Moshi instance, since Moshi has no built-in one.
   */
  private val offlineActivatedAtAdapter: JsonAdapter<Date?> =
      moshi.adapter(Date::class.java, emptySet(), "offlineActivatedAt")

  private val locationAdapter: JsonAdapter<LocationDTO?> =
      moshi.adapter(LocationDTO::class.java, emptySet(), "location")

  override fun fromJson(reader: JsonReader): ActivateTicketDTO? {
    var offlineActivatedAt: Date? = null
    var location: LocationDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> offlineActivatedAt = offlineActivatedAtAdapter.fromJson(reader)
        1 -> location = locationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards a whole nested object or array, so unknown structured fields do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ActivateTicketDTO(
        offlineActivatedAt = offlineActivatedAt,
        location = location
    )
  }

  override fun toJson(writer: JsonWriter, value: ActivateTicketDTO?) {
    if (value == null) {
      // A null top-level value is rejected here, and callers needing nulls must use nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // A null value is dropped together with its name unless the writer has serializeNulls set.
    writer.name("activationDateAndTime")
    offlineActivatedAtAdapter.toJson(writer, value.offlineActivatedAt)
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ActivateTicketDTO").append(')') }
}
