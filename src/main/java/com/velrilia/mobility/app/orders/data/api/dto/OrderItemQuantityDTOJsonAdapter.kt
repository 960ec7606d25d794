/*
 * Reads and writes OrderItemQuantityDTO with Moshi, turning the "count" key into quantity and
 * passing the nested "item" object to the OrderItemDTO adapter from the same Moshi instance. Both
 * keys are required: a null value fails as soon as it is read, and a missing key fails after the
 * object is closed. Unknown keys are skipped, and writing emits count and then item.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class OrderItemQuantityDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemQuantityDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count", "item")

    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "quantity")

    /**
     * The nested item is parsed entirely inside this adapter, so any failure in an OrderItemDTO
     * field propagates out of fromJson from here.
     */
    private val itemAdapter: JsonAdapter<OrderItemDTO> =
        moshi.adapter(OrderItemDTO::class.java, emptySet(), "item")

    override fun fromJson(reader: JsonReader): OrderItemQuantityDTO {
        var quantity: Int? = null
        var item: OrderItemDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> quantity = quantityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quantity", "count", reader)
                1 -> item = itemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("item", "item", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"item": {...}} with no "count" throws missingProperty naming quantity and
        // count.
        return OrderItemQuantityDTO(quantity = quantity ?: throw Util.missingProperty("quantity",
                "count", reader), item = item ?: throw Util.missingProperty("item", "item", reader))
    }

    override fun toJson(writer: JsonWriter, value: OrderItemQuantityDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        quantityAdapter.toJson(writer, value.quantity)
        writer.name("item")
        itemAdapter.toJson(writer, value.item)
        writer.endObject()
    }

    /**
     * The capacity 42 is 21 prefix characters plus the 20-character class name plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OrderItemQuantityDTO").append(')')
    }
}
