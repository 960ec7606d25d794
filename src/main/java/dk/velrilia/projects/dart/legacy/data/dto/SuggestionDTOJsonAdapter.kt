/*
 * Converts SuggestionDTO to and from a two-key JSON object. fromJson collects id and name into
 * locals, skips any other key, and throws if either is null or missing. toJson writes both keys in
 * order.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class SuggestionDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SuggestionDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  /**
   * Serves both id and name, since both are Strings.
   */
  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(22 + "SuggestionDTO".length) {
      append("GeneratedJsonAdapter(").append("SuggestionDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): SuggestionDTO {
    var id: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 or 1 follows the order of options; -1 marks an unlisted key, whose name and value
      // are both skipped to keep the reader aligned.
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> name = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"id":"7"} reaches this point with name still null, so missingProperty throws for name.
    return SuggestionDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
      )
  }

  override fun toJson(writer: JsonWriter, value_: SuggestionDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    idAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
