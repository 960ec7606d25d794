/*
 * Converts SimulatedOrderDTO to and from a JSON object with the keys items and price. The items
 * list and the price object are each delegated to a sub-adapter taken from Moshi in the
 * constructor, so that Moshi must be able to supply adapters for SimulatedOrderItemDTO and
 * SnapShotPriceDTO. Both fields are required: a null value fails while reading, and an absent key
 * fails once the object is closed.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SimulatedOrderDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SimulatedOrderDTO>() {
    /**
     * Position 0 matches items and 1 matches price; the property totalSnapShotPrice has no JSON
     * key of its own.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "price")

    private val itemsAdapter: JsonAdapter<List<SimulatedOrderItemDTO>> = moshi
        .adapter(Types.newParameterizedType(List::class.java, SimulatedOrderItemDTO::class.java), emptySet(),
            "items")

    /**
     * The last argument is the property name, not the JSON key, matching the naming used in the
     * error calls below.
     */
    private val snapShotPriceDTOAdapter: JsonAdapter<SnapShotPriceDTO> = moshi.adapter(SnapShotPriceDTO::class.java, emptySet(), "totalSnapShotPrice")

    override fun fromJson(reader: JsonReader): SimulatedOrderDTO {
        var items: List<SimulatedOrderItemDTO>? = null
        var totalSnapShotPrice: SnapShotPriceDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted, and only a null list is rejected.
                0 -> items = itemsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                // The error names the property totalSnapShotPrice together with the JSON key price
                // that held the null.
                1 -> totalSnapShotPrice = snapShotPriceDTOAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalSnapShotPrice", "price", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If neither key was present, items is checked first and is the one reported.
        return SimulatedOrderDTO(items = items ?: throw Util.missingProperty("items", "items", reader),
            totalSnapShotPrice = totalSnapShotPrice
                ?: throw Util.missingProperty("totalSnapShotPrice", "price", reader))
    }

    override fun toJson(writer: JsonWriter, value: SimulatedOrderDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("price")
        snapShotPriceDTOAdapter.toJson(writer, value.totalSnapShotPrice)
        writer.endObject()
    }

    /**
     * 39 characters: 21 for the prefix, 17 for SimulatedOrderDTO and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SimulatedOrderDTO").append(')')
    }
}
