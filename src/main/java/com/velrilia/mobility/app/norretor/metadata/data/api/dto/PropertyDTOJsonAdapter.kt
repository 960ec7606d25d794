/*
 * Converts PropertyDTO to and from a seven-key JSON object with Moshi. fromJson fills nullable
 * locals as keys arrive in any order, skips names it does not know, and builds the DTO only when
 * the object is closed. A required field that holds JSON null or is absent throws, while
 * description is allowed to be null. toJson writes the keys in one fixed order through three
 * adapters that are built once and shared across fields.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PropertyDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PropertyDTO>() {
  /**
   * selectName returns a name's position in this list, or -1 for any other key; the when branches
   * in fromJson depend on this exact order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "name", "min", "max", "default", "iconUrl", "description")

  /**
   * This single String adapter reads and writes id, name and iconUrl.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * min, max and default all go through this adapter; a number with a fraction fails here instead
   * of being rounded.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "min")

  /**
   * This adapter is declared nullable so it can return null for description without any check.
   */
  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  public override fun fromJson(reader: JsonReader): PropertyDTO {
    var id: String? = null
    var name: String? = null
    var min: Int? = null
    var max: Int? = null
    var default: Int? = null
    var iconUrl: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For required fields, the elvis turns an explicit JSON null into an error that names the
        // field and the reader's path.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> min = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
        3 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
        4 -> default = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default",
            "default", reader)
        5 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
            "iconUrl", reader)
        // Whether description is absent or null, it ends up null, and the DTO accepts both cases.
        6 -> description = descriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the full value keeps the reader in step with the key sequence, whatever the
          // value's type.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are found only here; for a repeated key such as two "id" entries, the
    // last one read is kept.
    return PropertyDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        min = min ?: throw Util.missingProperty("min", "min", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader),
        default = default ?: throw Util.missingProperty("default", "default", reader),
        iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
        description = description
    )
  }

  /**
   * Writing a null PropertyDTO throws a NullPointerException; nullSafe is the way to allow it.
   */
  public override fun toJson(writer: JsonWriter, value_: PropertyDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("min")
    intAdapter.toJson(writer, value_.min)
    writer.name("max")
    intAdapter.toJson(writer, value_.max)
    writer.name("default")
    intAdapter.toJson(writer, value_.default)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  /**
   * The capacity 33 matches the label's length: 21 characters of prefix, 11 for PropertyDTO and
   * one parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PropertyDTO").append(')') }
}
