/*
 * Reads and writes OptionalGarviVioDTO as a JSON object whose only known key, content, holds a
 * number or null. Nothing is required, so fromJson never throws for a missing or null content, and
 * unknown keys are skipped.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [OptionalGarviVioDTO]
 */
public class OptionalGarviVioDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OptionalGarviVioDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "content")

  /**
   * The capacity is 21 for "GeneratedJsonAdapter(", plus 27 for "OptionalGarviVioDTO",
   * plus 1 for ")", which makes 49.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("OptionalGarviVioDTO").append(')') }

  public override fun fromJson(reader: JsonReader): OptionalGarviVioDTO {
    var content: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Both {"content":null} and {} give content null, so the DTO cannot tell them apart;
        // {"content":42} gives 42.
        0 -> content = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OptionalGarviVioDTO(
        content = content
    )
  }

  public override fun toJson(writer: JsonWriter, value: OptionalGarviVioDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    // content is always written; a null one becomes a JSON null entry, subject to the writer's
    // serializeNulls setting.
    nullableLongAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
