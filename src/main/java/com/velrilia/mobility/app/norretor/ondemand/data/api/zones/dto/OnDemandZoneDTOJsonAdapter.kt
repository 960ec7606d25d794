/*
 * Converts OnDemandZoneDTO to and from a JSON object with six string keys. Reading scans keys in
 * any order into nullable locals and then builds the object. It fails only when id, transitMode or
 * coordinates is null or absent. Writing emits all six keys in a fixed order, passing the optional
 * ones through an adapter that accepts null.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.zones.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OnDemandZoneDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnDemandZoneDTO>() {
  
  /**
   * Positions 0 to 5 are the branch numbers in fromJson, so reordering this list needs the same
   * change there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "transitMode",
      "providerId", "agencyId", "coordinates")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * This uses the same String lookup as stringAdapter but is typed to allow null, so name,
   * providerId and agencyId can hold null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): OnDemandZoneDTO {
    var id: String? = null
    var name: String? = null
    var transitMode: String? = null
    var providerId: String? = null
    var agencyId: String? = null
    var coordinates: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        // There is no null check here: a JSON null and an absent key both leave name null.
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> transitMode = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("transitMode", "transitMode", reader)
        3 -> providerId = nullableStringAdapter.fromJson(reader)
        4 -> agencyId = nullableStringAdapter.fromJson(reader)
        5 -> coordinates = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("coordinates", "coordinates", reader)
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the three required values are checked; the nullable ones pass through as read.
    return OnDemandZoneDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        transitMode = transitMode ?: throw Util.missingProperty("transitMode", "transitMode", reader),
        providerId = providerId,
        agencyId = agencyId,
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OnDemandZoneDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)

    writer.name("transitMode")
    stringAdapter.toJson(writer, value_.transitMode)

    writer.name("providerId")
    nullableStringAdapter.toJson(writer, value_.providerId)

    writer.name("agencyId")
    nullableStringAdapter.toJson(writer, value_.agencyId)

    writer.name("coordinates")
    stringAdapter.toJson(writer, value_.coordinates)

    writer.endObject()
  }

  /**
   * The capacity 37 is the exact result length: 21 prefix characters, 15 for the type name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString (37) { 
      append("GeneratedJsonAdapter(").append("OnDemandZoneDTO").append(')') 
    }
}
