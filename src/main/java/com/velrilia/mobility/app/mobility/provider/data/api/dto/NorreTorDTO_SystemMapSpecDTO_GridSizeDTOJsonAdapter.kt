/*
 * Reads and writes the grid dimensions as a JSON object with the required integer keys rows and
 * columns. Like the other generated adapters, it collects values while reading keys and throws for
 * missing ones only after endObject. Zero or negative counts pass through unchecked.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.mobility.provider.data.api.dto.NorreTorDTO.SystemMapSpecDTO.GridSizeDTO

class NorreTorDTO_SystemMapSpecDTO_GridSizeDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GridSizeDTO>() {
  /**
   * Index 0 is rows and index 1 is columns, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rows", "columns")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "rows")

  override fun fromJson(reader: JsonReader): GridSizeDTO {
    var rows: Int? = null
    var columns: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rows = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rows", "rows",
            reader)
        1 -> columns = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("columns",
            "columns", reader)
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"rows": 10, "columns": 12}, the result is GridSizeDTO(rows = 10, columns = 12); if
    // columns is missing, this throws.
    return GridSizeDTO(
        rows = rows ?: throw Util.missingProperty("rows", "rows", reader),
        columns = columns ?: throw Util.missingProperty("columns", "columns", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GridSizeDTO?): Unit = writer.run {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    beginObject()
    name("rows")
    intAdapter.toJson(this, value_.rows)
    name("columns")
    intAdapter.toJson(this, value_.columns)
    endObject()
  }

  /**
   * The capacity is 21, plus 43 for "NorreTorDTO.SystemMapSpecDTO.GridSizeDTO", plus 1, which
   * makes 65.
   */
  override fun toString(): String = buildString(65) {
    append("GeneratedJsonAdapter(").append("NorreTorDTO.SystemMapSpecDTO.GridSizeDTO").append(')')
  }
}
