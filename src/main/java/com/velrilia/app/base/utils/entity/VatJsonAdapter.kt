/*
 * Reads and writes Vat objects with the fields exclVat, amount and percent. One Long adapter
 * serves both exclVat and amount, and a boxed Float adapter serves percent. Reading requires the
 * two Long fields and accepts a missing or null percent. Writing always emits all three names in
 * order.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class VatJsonAdapter(moshi: Moshi) : JsonAdapter<Vat>() {
  private val options: JsonReader.Options = JsonReader.Options.of("exclVat", "amount",
      "percent")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(kotlin.Long::class.java,
      emptySet(), "exclVat")

  /**
   * javaObjectType asks for the boxed java.lang.Float type, which matches the nullable Float? this
   * adapter is declared with.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(kotlin.Float::class.javaObjectType,
      emptySet(), "percent")

  override fun fromJson(reader: JsonReader): Vat {
    reader.beginObject()

    var exclVat_: Long? = null
    var amount_: Long? = null
    var percent_: Float? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> exclVat_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("exclVat", "exclVat",
            reader)
        1 -> amount_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("amount", "amount",
            reader)
        // Unlike the Long fields, a JSON null here is kept, so
        // {"exclVat":1000,"amount":210,"percent":null} yields Vat(1000, 210, null).
        2 -> percent_ = floatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Vat(
        exclVat = exclVat_ ?: throw missingProperty("exclVat", "exclVat", reader),
        amount = amount_ ?: throw missingProperty("amount", "amount", reader),
        percent = percent_
    )
  }

  override fun toJson(writer: JsonWriter, value_: Vat?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("exclVat")
    longAdapter.toJson(writer, value_.exclVat)
    writer.name("amount")
    longAdapter.toJson(writer, value_.amount)
    writer.name("percent")
    floatAdapter.toJson(writer, value_.percent)
    writer.endObject()
  }

  /**
   * 21 prefix characters, 3 for Vat and 1 for the parenthesis make the capacity of 25.
   */
  override fun toString(): String = buildString(25) {
    append("GeneratedJsonAdapter(").append("Vat").append(')')
  }
}
