/*
 * Reads and writes ListStopResponse as a JSON object whose one known key, content, holds a list of
 * StopDTO. Each list element is parsed by the adapter Moshi supplies for List<StopDTO>. Every
 * other key is skipped, so extra fields in the input do not fail the read.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto.response

import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ListStopResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ListStopResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val listOfStopDTOAdapter: JsonAdapter<List<StopDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StopDTO::class.java), emptySet(),
      "content")

  public override fun fromJson(reader: JsonReader): ListStopResponse {
    var content: List<StopDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // content must be present and non-null. An explicit null throws here, and an absent key
        // throws when the response is built below.
        0 -> content = listOfStopDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes nested objects or arrays, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ListStopResponse(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ListStopResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    listOfStopDTOAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ListStopResponse").append(')') }
}
