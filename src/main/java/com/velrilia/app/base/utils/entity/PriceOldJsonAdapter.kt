/*
 * Converts PriceOld to and from a JSON object with the keys price, priceVat and currency. Reading
 * stores each recognised key in a nullable local and skips unknown keys. It builds the object only
 * after the closing brace, once all three keys are present. Writing emits the three keys in a
 * fixed order, using Long and String adapters taken from the Moshi instance.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PriceOldJsonAdapter(moshi: Moshi) : JsonAdapter<PriceOld>() {
  /**
   * selectName returns 0, 1 or 2 for these names in this order, and -1 for any other name; the
   * when branches depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price", "priceVat", "currency")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "price")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")

  public override fun fromJson(reader: JsonReader): PriceOld {
    var price: Long? = null
    var priceVat: Long? = null
    var currency: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here. If a key repeats, its last value wins.
        0 -> price = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        1 -> priceVat = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceVat", "priceVat",
            reader)
        2 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails here. For example, {"price":100,"currency":"EUR"} throws
    // missingProperty for priceVat.
    return PriceOld(
        price = price ?: throw Util.missingProperty("price", "price", reader),
        priceVat = priceVat ?: throw Util.missingProperty("priceVat", "priceVat", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: PriceOld?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    longAdapter.toJson(writer, value_.price)
    writer.name("priceVat")
    longAdapter.toJson(writer, value_.priceVat)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PriceOld").append(')')
  }
}
