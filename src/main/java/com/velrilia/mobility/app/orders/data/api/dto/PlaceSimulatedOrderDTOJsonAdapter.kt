/*
 * Moshi adapter for PlaceSimulatedOrderDTO, with two required list fields. fromJson reads the keys
 * in any order, skips unknown keys and rejects null or absent lists. Each items element is decoded
 * by the ProductConfigurationDTO2 adapter obtained from Moshi. toJson writes items and then
 * promotionCodes.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class PlaceSimulatedOrderDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<PlaceSimulatedOrderDTO>() {
    /**
     * Index 0 is items and index 1 is promotionCodes, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items",
            "promotionCodes")

    private val itemsAdapter: JsonAdapter<List<ProductConfigurationDTO2>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ProductConfigurationDTO2::class.java), emptySet(), "items")

    private val promotionCodesAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "promotionCodes")

    /**
     * An explicit null throws unexpectedNull straight away. A duplicate key overwrites the earlier
     * value, and an empty array gives an empty list.
     */
    override fun fromJson(reader: JsonReader): PlaceSimulatedOrderDTO {
        var items: List<ProductConfigurationDTO2>? = null
        var promotionCodes: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                1 -> promotionCodes = promotionCodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotionCodes",
                        "promotionCodes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested arrays or objects.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is detected only after endObject, so it is reported by missingProperty.
        return PlaceSimulatedOrderDTO(
                items = items ?: throw Util.missingProperty("items", "items", reader),
                promotionCodes = promotionCodes ?: throw Util.missingProperty("promotionCodes", "promotionCodes",
                        reader)
        )
    }

    /**
     * A null value throws here; callers that need to write null must wrap the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: PlaceSimulatedOrderDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.name("promotionCodes")
        promotionCodesAdapter.toJson(writer, value_.promotionCodes)
        writer.endObject()
    }

    /**
     * 44 is the length of "GeneratedJsonAdapter(PlaceSimulatedOrderDTO)": 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PlaceSimulatedOrderDTO").append(')')
    }
}
