/*
 * Maps SimpleStopDTO to and from a JSON object with "id" and "name" keys. One String adapter
 * serves both fields. Each must be present and non-null, and unknown keys are skipped.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SimpleStopDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleStopDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  /**
   * The "id" argument only labels error messages; this adapter is used for "name" too.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SimpleStopDTO").append(')')
  }

  /**
   * Example: {"id":null,"name":"A"} throws unexpectedNull in the id branch, while {"name":"A"}
   * finishes the loop and then throws missingProperty for id.
   */
  override fun fromJson(reader: JsonReader): SimpleStopDTO {
      var id: String? = null
      var name: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              0 -> id =
                  stringAdapter
                      .fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
              1 -> name =
                  stringAdapter
                      .fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return SimpleStopDTO(
          id = id ?: throw missingProperty("id", "id", reader),
          name = name ?: throw missingProperty("name", "name", reader),
      )
  }

  /**
   * Writes id before name; a null value_ throws rather than producing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SimpleStopDTO?) {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
