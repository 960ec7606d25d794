/*
 * Converts BucketDTO to and from JSON with Moshi, handing each field to an adapter taken from the
 * Moshi instance passed in. Reading matches keys against a fixed options table and skips unknown
 * keys. It builds the object only after the closing brace, so fields may arrive in any order.
 * Writing emits the three keys in declaration order.
 */
package com.velrilia.mobility.app.mfc.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BucketDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BucketDTO>() {
  /**
   * The index each name gets here is the branch number tested in fromJson, so the order must
   * match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "passAwarded", "score")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "passAwarded")

  private val scoreAdapter: JsonAdapter<ScoreDTO> = moshi.adapter(ScoreDTO::class.java, emptySet(),
      "score")

  /**
   * 31 is the exact length of the resulting string, so the builder never grows.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BucketDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): BucketDTO {
    var type: String? = null
    var passAwarded: Boolean? = null
    var score: ScoreDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null result from a field adapter throws here, while a key that never appears fails
        // below as a missing property.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> passAwarded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passAwarded",
            "passAwarded", reader)
        2 -> score = scoreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
      }
    }
    reader.endObject()
    // Every field is required; a repeated key simply overwrites the earlier value.
    return BucketDTO(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        passAwarded = passAwarded ?: throw Util.missingProperty("passAwarded", "passAwarded", reader),
        score = score ?: throw Util.missingProperty("score", "score", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BucketDTO?) {
    // Null values are rejected; the nullSafe wrapper is needed for nullable writes.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("passAwarded")
    booleanAdapter.toJson(writer, value_.passAwarded)
    writer.name("score")
    scoreAdapter.toJson(writer, value_.score)
    writer.endObject()
  }
}
