/*
 * Converts a wallet activity entry between JSON and WalletActivityDTO. fromJson reads keys in any
 * order into local nullables and hands dates and prices to adapters supplied by the Moshi
 * instance. Only after the object closes does it build the DTO, throwing if a required field was
 * never seen. toJson writes all six names in a fixed order.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date

public class WalletActivityDTOJsonAdapter(moshi: Moshi) : JsonAdapter<WalletActivityDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "text", "name", "createdAt",
      "amount", "balance")

  /**
   * id and name share this adapter because both are non-null strings; text has its own nullable
   * adapter so that a JSON null is allowed there.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  /**
   * amount and balance both use this adapter because they have the same nullable PriceDTO type.
   */
  private val priceAdapter: JsonAdapter<PriceDTO?> = moshi.adapter(PriceDTO::class.java,
      emptySet(), "amount")

  public override fun fromJson(reader: JsonReader): WalletActivityDTO {
    var id: String? = null
    var text: String? = null
    var name: String? = null
    var createdAt: Date? = null
    var amount: PriceDTO? = null
    var balance: PriceDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // createdAt rejects null; how the date text is parsed depends on the Date adapter
        // registered with the Moshi instance.
        3 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        4 -> amount = priceAdapter.fromJson(reader)
        5 -> balance = priceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Input holding only id, name and createdAt builds a DTO whose text, amount and balance are
    // null; leaving out name throws a missing-property error here instead.
    return WalletActivityDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        text = text,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        amount = amount,
        balance = balance
    )
  }

  /**
   * Null fields are still passed to their adapters after the name, and whether they appear as null
   * in the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: WalletActivityDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("createdAt")
    dateAdapter.toJson(writer, value_.createdAt)
    writer.name("amount")
    priceAdapter.toJson(writer, value_.amount)
    writer.name("balance")
    priceAdapter.toJson(writer, value_.balance)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WalletActivityDTO").append(')') }
}
