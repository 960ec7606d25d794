/*
 * Converts MetadataResponseDTO to and from a JSON object with Moshi. fromJson reads the keys once,
 * hands each known value to a list adapter built in the constructor, and throws if either list is
 * null or absent. toJson writes both keys in a fixed order through the same adapters.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class MetadataResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MetadataResponseDTO>() {
  /**
   * The order of the names sets the indices that selectName returns, so 0 is transitModes and 1 is
   * agencies; reorder the names and the when branches in fromJson must change with them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transitModes", "agencies")

  private val transitModesAdapter: JsonAdapter<List<TransitModeDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitModeDTO::class.java),
      emptySet(), "transitModes")

  private val agenciesAdapter: JsonAdapter<List<AgencyDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgencyDTO::class.java),
      emptySet(), "agencies")

  public override fun fromJson(reader: JsonReader): MetadataResponseDTO {
    var transitModes: List<TransitModeDTO>? = null
    var agencies: List<AgencyDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, instead of leaving the local null to be
        // reported later as a missing property.
        0 -> transitModes = transitModesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "transitModes", "transitModes", reader)
        1 -> agencies = agenciesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agencies",
            "agencies", reader)
        -1 -> {
          // A key outside the two names is dropped together with its whole value, nested content
          // included, so extra fields in the object do not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the object is closed; if a key appears twice, the later value
    // has already replaced the earlier one.
    return MetadataResponseDTO(
        transitModes = transitModes ?: throw Util.missingProperty("transitModes", "transitModes",
            reader),
        agencies = agencies ?: throw Util.missingProperty("agencies", "agencies", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MetadataResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transitModes")
    transitModesAdapter.toJson(writer, value_.transitModes)
    writer.name("agencies")
    agenciesAdapter.toJson(writer, value_.agencies)
    writer.endObject()
  }

  /**
   * The capacity 41 matches the label's length: 21 characters of prefix, 19 for the class name and
   * 1 parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MetadataResponseDTO").append(')') }
}
