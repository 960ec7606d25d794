/*
 * Converts ExternalUrlDTO to and from a JSON object with ios and android keys, both parsed by one
 * ExternalUrlPlatformDTO adapter. fromJson stores each value as it is read, skips unknown keys,
 * and after the object closes throws if either key was never seen. toJson always writes ios before
 * android, whatever order the input had.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ExternalUrlDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExternalUrlDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ios", "android")

  /**
   * Both keys hold the same type, so one adapter instance serves ios and android; the "ios"
   * argument does not limit it to that key.
   */
  private val platformAdapter: JsonAdapter<ExternalUrlPlatformDTO> =
      moshi.adapter(ExternalUrlPlatformDTO::class.java, emptySet(), "ios")

  public override fun fromJson(reader: JsonReader): ExternalUrlDTO {
    reader.beginObject()
    var ios: ExternalUrlPlatformDTO? = null
    var android: ExternalUrlPlatformDTO? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for ios or android fails here with unexpectedNull instead of being stored.
        0 -> ios =
            platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ios", "ios", reader)
        1 -> android =
            platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("android", "android", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked after the whole object is read: {"ios":{}} parses ios, then fails because android is
    // missing.
    return ExternalUrlDTO(
        ios = ios ?: throw Util.missingProperty("ios", "ios", reader),
        android = android ?: throw Util.missingProperty("android", "android", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ExternalUrlDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ios")
    platformAdapter.toJson(writer, value_.ios)
    writer.name("android")
    platformAdapter.toJson(writer, value_.android)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ExternalUrlDTO").append(')')
  }
}
