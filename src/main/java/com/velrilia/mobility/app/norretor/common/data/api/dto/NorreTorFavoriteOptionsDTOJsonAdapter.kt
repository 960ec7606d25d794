/*
 * Reads and writes NorreTorFavoriteOptionsDTO as a JSON object with one boolean key,
 * "subscribeForAlerts", and hands the boolean itself to an adapter taken from the supplied Moshi.
 * fromJson collects the value while it scans the keys and builds the DTO only once the object is
 * closed. toJson writes that same single key.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class NorreTorFavoriteOptionsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<NorreTorFavoriteOptionsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscribeForAlerts")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "subscribeForAlerts")

  public override fun fromJson(reader: JsonReader): NorreTorFavoriteOptionsDTO {
    var subscribeForAlerts: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for the known key and -1 for any other key, so unknown keys are skipped
      // rather than failing; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          subscribeForAlerts = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("subscribeForAlerts", "subscribeForAlerts",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key was absent, this throws a missing-property JsonDataException. An explicit JSON
    // null was already rejected inside the loop.
    return NorreTorFavoriteOptionsDTO(
        subscribeForAlerts = subscribeForAlerts ?: throw
            Util.missingProperty("subscribeForAlerts", "subscribeForAlerts",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: NorreTorFavoriteOptionsDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscribeForAlerts")
    booleanAdapter.toJson(writer, value_.subscribeForAlerts)
    writer.endObject()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("NorreTorFavoriteOptionsDTO").append(')') }
}
