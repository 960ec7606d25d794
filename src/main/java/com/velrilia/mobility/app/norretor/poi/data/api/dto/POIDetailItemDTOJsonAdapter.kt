/*
 * Converts POIDetailItemDTO to and from a JSON object with Moshi, using the same read loop and
 * fixed-order write as the detail adapter: name and count are required, iconUrl and unit may be
 * null, and unknown keys are skipped.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class POIDetailItemDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<POIDetailItemDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "count", "iconUrl",
      "unit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * The Int adapter accepts a JSON number only when it is a whole value within Int range; anything
   * else, such as 2.5, makes the reader throw.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "count")

  /**
   * The optional iconUrl and unit fields are both read and written through this one nullable
   * adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "iconUrl")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("POIDetailItemDTO").append(')') }

  public override fun fromJson(reader: JsonReader): POIDetailItemDTO {
    var name: String? = null
    var count: Int? = null
    var iconUrl: String? = null
    var unit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for name or count throws at once with unexpectedNull, which is a
        // different error from the missingProperty raised below when the key is absent.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        2 -> iconUrl = nullableStringAdapter.fromJson(reader)
        3 -> unit = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return POIDetailItemDTO(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        count = count ?: throw Util.missingProperty("count", "count", reader),
        iconUrl = iconUrl,
        unit = unit
    )
  }

  public override fun toJson(writer: JsonWriter, value_: POIDetailItemDTO?) {
    // A null value is rejected here rather than written as JSON null; wrapping the adapter with
    // nullSafe() is the way to allow null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("iconUrl")
    nullableStringAdapter.toJson(writer, value_.iconUrl)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.endObject()
  }
}
