package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import app.reflect.x_2
import com.squareup.moshi.`internal`.Util

public class PlaceSimulatedOrderDTOJsonAdapter(moshi: t_2) :
        h_2<PlaceSimulatedOrderDTO>() {
    /**
     * Index 0 is items and index 1 is promotionCodes in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items",
            "promotionCodes")

    private val itemsAdapter: h_2<List<ProductConfigurationDTO2>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ProductConfigurationDTO2::class.java), emptySet(), "items")

    private val promotionCodesAdapter: h_2<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "promotionCodes")

    override fun fromJson(reader: k_2): PlaceSimulatedOrderDTO {
        var items: List<ProductConfigurationDTO2>? = null
        var promotionCodes: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                // A null value fails immediately, while a missing key fails only after the loop.
                1 -> promotionCodes = promotionCodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotionCodes",
                        "promotionCodes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys other than these two were skipped above, so extra fields cause no failure here.
        return PlaceSimulatedOrderDTO(
                items = items ?: throw Util.missingProperty("items", "items", reader),
                promotionCodes = promotionCodes ?: throw Util.missingProperty("promotionCodes", "promotionCodes",
                        reader)
        )
    }

    override fun toJson(writer: q_2, value_: PlaceSimulatedOrderDTO?) {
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
     * The capacity is 21 + 22 + 1 = 44 characters.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PlaceSimulatedOrderDTO").append(')')
    }
}
