/*
 * Reads and writes the SystemMapSpecDTO JSON object, whose six keys are all required and non-null.
 * fromJson takes the keys in any order and stores them in nullable locals. After endObject it
 * builds the DTO and throws for any key it never saw. It hands the nested gridSize and
 * defaultVisibleRect objects to their own generated adapters. toJson writes the six keys in
 * declaration order.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.mobility.provider.data.api.dto.NorreTorDTO.SystemMapSpecDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.NorreTorDTO.SystemMapSpecDTO.GridSizeDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.NorreTorDTO.SystemMapSpecDTO.RectDTO

class NorreTorDTO_SystemMapSpecDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SystemMapSpecDTO>() {
  /**
   * selectName returns an index into this list, or -1 for an unknown key, so this order must match
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "name",
      "iconUrl",
      "imageUrl",
      "gridSize",
      "defaultVisibleRect"
  )

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One String adapter serves name, iconUrl and imageUrl; the field name passed to moshi.adapter
   * only labels lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val gridSizeAdapter: JsonAdapter<GridSizeDTO> = moshi.adapter(GridSizeDTO::class.java,
      emptySet(), "gridSize")

  private val rectAdapter: JsonAdapter<RectDTO> = moshi.adapter(RectDTO::class.java, emptySet(),
      "defaultVisibleRect")

  override fun fromJson(reader: JsonReader): SystemMapSpecDTO {
    var id: Long? = null
    var name: String? = null
    var iconUrl: String? = null
    var imageUrl: String? = null
    var gridSize: GridSizeDTO? = null
    var defaultVisibleRect: RectDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any required key throws at once, with the key and the reader's path in
        // the message.
        0 -> id = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> iconUrl = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
        3 -> imageUrl = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
        // An empty or incomplete nested object fails inside the GridSizeDTO adapter, which needs
        // both rows and columns.
        4 -> gridSize = gridSizeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("gridSize", "gridSize", reader)
        5 -> defaultVisibleRect = rectAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("defaultVisibleRect", "defaultVisibleRect", reader)
        -1 -> {
          // Extra keys are consumed with their values, so reading goes on at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each ?: throw reports the first missing key in declaration order; for example, an object
    // with only id and name fails on iconUrl.
    return SystemMapSpecDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        gridSize = gridSize ?: throw Util.missingProperty("gridSize", "gridSize", reader),
        defaultVisibleRect = defaultVisibleRect ?: throw Util.missingProperty("defaultVisibleRect",
            "defaultVisibleRect", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SystemMapSpecDTO?): Unit = writer.run {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    beginObject()
    name("id")
    longAdapter.toJson(this, value_.id)
    name("name")
    stringAdapter.toJson(this, value_.name)
    name("iconUrl")
    stringAdapter.toJson(this, value_.iconUrl)
    name("imageUrl")
    stringAdapter.toJson(this, value_.imageUrl)
    name("gridSize")
    gridSizeAdapter.toJson(this, value_.gridSize)
    name("defaultVisibleRect")
    rectAdapter.toJson(this, value_.defaultVisibleRect)
    endObject()
  }

  /**
   * 21 + 28 + 1 = 50 characters fit in the initial capacity of 53.
   */
  override fun toString(): String = buildString(53) {
    append("GeneratedJsonAdapter(").append("NorreTorDTO.SystemMapSpecDTO").append(')')
  }
}
