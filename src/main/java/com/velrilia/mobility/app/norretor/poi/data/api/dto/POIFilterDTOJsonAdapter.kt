/*
 * Converts POIFilterDTO to and from a JSON object with Moshi; all four fields are required and
 * non-null, so a JSON null throws while reading and a missing key throws when the DTO is built.
 * Unknown keys are skipped, and toJson writes id, iconUrl, title and default in that order.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class POIFilterDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<POIFilterDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "iconUrl", "title",
      "default")

  /**
   * The Long adapter reads id; a number that is not a whole value within Long range makes the
   * reader throw.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "id")

  /**
   * One non-null String adapter is shared by iconUrl and title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "iconUrl")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "default")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("POIFilterDTO").append(')') }

  public override fun fromJson(reader: JsonReader): POIFilterDTO {
    var id: Long? = null
    var iconUrl: String? = null
    var title: String? = null
    var default: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch indices follow the order of options: 0 is id, 1 iconUrl, 2 title, 3 default, and -1
      // is any other key.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl", "iconUrl",
            reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        3 -> default = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default", "default",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":3,"title":"x","default":true} reaches this point with iconUrl still null
    // and throws missingProperty for iconUrl.
    return POIFilterDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        default = default ?: throw Util.missingProperty("default", "default", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: POIFilterDTO?) {
    // A null value is rejected here rather than written as JSON null; nullSafe() wraps the adapter
    // when null must be allowed.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("default")
    booleanAdapter.toJson(writer, value_.default)
    writer.endObject()
  }
}
