/*
 * Reads and writes a grid cell as a JSON object with the required integer keys row and column.
 * fromJson takes the keys in any order, skips unknown ones, and throws after endObject if either
 * key is missing. Nothing here checks the values against the grid size or rejects negative values.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.mobility.provider.data.api.dto.NorreTorDTO.SystemMapSpecDTO.BlockDTO

class NorreTorDTO_SystemMapSpecDTO_BlockDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlockDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
        "row",
        "column"
    )

  /**
   * One Int adapter reads both row and column; a non-integer or out-of-range number fails when it
   * is read.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "row")

  override fun fromJson(reader: JsonReader): BlockDTO {
    var row: Int? = null
    var column: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated row key overwrites the earlier value.
        0 -> row = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("row", "row", reader)
        1 -> column = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("column", "column", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"row": 2} alone, row is 2 and the missing column throws here.
    return BlockDTO(
        row = row ?: throw Util.missingProperty("row", "row", reader),
        column = column ?: throw Util.missingProperty("column", "column", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BlockDTO?): Unit = writer.run {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    beginObject()
    name("row")
    intAdapter.toJson(this, value_.row)
    name("column")
    intAdapter.toJson(this, value_.column)
    endObject()
  }

  /**
   * The capacity is 21, plus 40 for "NorreTorDTO.SystemMapSpecDTO.BlockDTO", plus 1, which
   * makes 62.
   */
  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("NorreTorDTO.SystemMapSpecDTO.BlockDTO").append(')')
  }
}
