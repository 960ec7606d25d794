/*
 * Reads and writes a WalletTypeDTO as a JSON object with the keys name and type. fromJson walks
 * the object's names, uses each name's index in options to pick the string or WalletType adapter,
 * and skips unknown keys. Both fields are required: an explicit null throws unexpectedNull, and an
 * absent key throws missingProperty after the object is closed. toJson writes name and then type.
 */
package com.velrilia.mobility.app.wallet.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import wallettype.WalletType

public class WalletTypeDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WalletTypeDTO>() {
  /**
   * Index 0 is name and index 1 is type, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * WalletType values are decoded by whatever adapter the Moshi instance provides for that type.
   */
  private val typeAdapter: JsonAdapter<WalletType> =
      moshi.adapter<WalletType>(WalletType::class.java, emptySet(), "type")

  public override fun fromJson(reader: JsonReader): WalletTypeDTO {
    var name: String? = null
    var type: WalletType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name is skipped before its value so the reader stays aligned.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If both keys are absent, the error names name, because it is checked first.
    return WalletTypeDTO(
        name = name ?: throw missingProperty("name", "name", reader),
        type = type ?: throw missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WalletTypeDTO?): Unit {
    // Writing null is refused, so nullable writes need nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * Capacity 35 is 21 prefix characters, plus 13 for the type name, plus 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("WalletTypeDTO").append(')')
  }
}
