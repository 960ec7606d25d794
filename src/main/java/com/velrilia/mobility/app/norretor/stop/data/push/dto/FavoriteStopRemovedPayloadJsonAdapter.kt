/*
 * Maps FavoriteStopRemovedPayload to and from a JSON object that carries a single string,
 * stopName, using Moshi's String adapter. fromJson loops over the keys, keeps stopName and skips
 * all others. It builds the payload only once the closing brace has been read.
 */
package com.velrilia.mobility.app.norretor.stop.data.push.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FavoriteStopRemovedPayloadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FavoriteStopRemovedPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stopName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "stopName")

  public override fun fromJson(reader: JsonReader): FavoriteStopRemovedPayload {
    var stopName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A stopName of JSON null throws a JsonDataException that names the field and its path, so
        // the null never reaches the non-null constructor parameter.
        0 -> stopName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("stopName", "stopName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For the input {} the loop never matches a key, so missingProperty throws here.
    return FavoriteStopRemovedPayload(
        stopName = stopName ?: throw Util.missingProperty("stopName", "stopName", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: FavoriteStopRemovedPayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stopName")
    stringAdapter.toJson(writer, value.stopName)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("FavoriteStopRemovedPayload").append(')') }
}
