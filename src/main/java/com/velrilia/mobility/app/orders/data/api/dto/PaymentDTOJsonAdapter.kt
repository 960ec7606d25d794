/*
 * Moshi adapter that converts between a JSON object and PaymentDTO. The reader and writer both use
 * the five keys held in options. fromJson reads the keys in any order into local variables, skips
 * keys it does not know, and checks the required fields only after the whole object is consumed.
 * toJson always writes all five keys in one fixed order. Four delegate adapters are resolved once
 * from the Moshi instance; both optional strings share one of them.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.velrilia.app.base.utils.entity.PriceDTO
import order.model.PaymentMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class PaymentDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentDTO>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "details",
            "iconUrl", "amount")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val typeAdapter: JsonAdapter<PaymentMethod> =
            moshi.adapter(PaymentMethod::class.java, emptySet(), "type")

    /**
     * details and iconUrl both use this nullable adapter, so either can be JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "details")

    private val amountAdapter: JsonAdapter<PriceDTO> =
            moshi.adapter(PriceDTO::class.java, emptySet(), "amount")

    /**
     * If a key appears twice, the later value overwrites the earlier one. An explicit null for
     * name, type or amount throws unexpectedNull at once. Absent details or iconUrl simply stay
     * null.
     */
    override fun fromJson(reader: JsonReader): PaymentDTO {
        var name: String? = null
        var type: PaymentMethod? = null
        var details: String? = null
        var iconUrl: String? = null
        var amount: PriceDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> details = stringAdapter.fromJson(reader)
                3 -> iconUrl = stringAdapter.fromJson(reader)
                4 -> amount = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the key and skipValue consumes its
                    // whole value, including nested objects, so the loop stays aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only here, after endObject. So {"type":…,"amount":…} fails on name
        // with missingProperty, not unexpectedNull.
        return PaymentDTO(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                details = details,
                iconUrl = iconUrl,
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }

    /**
     * Keys are written in the same order as options. The optional fields are passed to
     * stringAdapter even when they are null.
     */
    override fun toJson(writer: JsonWriter, value_: PaymentDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("details")
        stringAdapter.toJson(writer, value_.details)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.endObject()
    }

    /**
     * The capacity of 32 is the exact length of "GeneratedJsonAdapter(PaymentDTO)": 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PaymentDTO").append(')')
    }
}
