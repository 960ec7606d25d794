/*
 * Moshi JSON adapter that reads and writes AmountEntity as an object with the keys "value" and
 * "currency". fromJson matches each name against the options list and routes its value to the long
 * or the nullable string adapter. It skips unknown names and builds the entity once the object
 * closes. toJson writes value first and currency second.
 */
package dk.velrilia.projects.dart.legacy.common.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * ```
 * Represents a monetary amount
 * ```
 */
class AmountEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AmountEntity>() {
  private val options: Options = Options.of("value", "currency")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currency")

  /**
   * 34 = 21 for "GeneratedJsonAdapter(" + 12 for "AmountEntity" + 1 for ")".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AmountEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): AmountEntity {
    reader.beginObject()
    var value_: Long? = null
    var currency: String? = null
    while(reader.hasNext()) {
      // selectName returns the index of the matched name in options (0 for value, 1 for currency),
      // or -1 for any other name.
      when(reader.selectName(options)) {
        // A JSON null for value throws immediately, so value_ is still null after the loop only
        // when the key never appeared.
        0 -> value_ = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("value__", "value", reader)
        1 -> currency = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing value throws, while a missing currency stays null. For example, {"value": 5}
    // yields AmountEntity(5, null).
    return AmountEntity(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        currency = currency
    )
  }

  override fun toJson(writer: JsonWriter, value_: AmountEntity?) {
    if(value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    longAdapter.toJson(writer, value_.value)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value_.currency)
    writer.endObject()
  }
}
