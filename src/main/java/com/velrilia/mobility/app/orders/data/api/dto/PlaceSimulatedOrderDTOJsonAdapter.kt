package com.velrilia.mobility.app.orders.data.api.dto

import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import app.reflect.x_2
import json.adapters.c_2

public class PlaceSimulatedOrderDTOJsonAdapter(moshi: t_2) :
        h_2<PlaceSimulatedOrderDTO>() {
    /**
     * Index 0 is items and index 1 is promotionCodes in fromJson.
     */
    private val options: k_2.a_2 = k_2.a_2.a("items",
            "promotionCodes")

    private val itemsAdapter: h_2<List<ProductConfigurationDTO2>> =
            moshi.f(x_2.j(List::class.java,
                    ProductConfigurationDTO2::class.java), emptySet(), "items")

    private val promotionCodesAdapter: h_2<List<String>> =
            moshi.f(x_2.j(List::class.java, String::class.java), emptySet(),
                    "promotionCodes")

    override fun fromJson(reader: k_2): PlaceSimulatedOrderDTO {
        var items: List<ProductConfigurationDTO2>? = null
        var promotionCodes: List<String>? = null
        reader.m()
        while (reader.A()) {
            when (reader.E1(options)) {
                0 -> items = itemsAdapter.fromJson(reader) ?: throw c_2.x("items", "items", reader)
                // A null value fails immediately, while a missing key fails only after the loop.
                1 -> promotionCodes = promotionCodesAdapter.fromJson(reader) ?: throw c_2.x("promotionCodes",
                        "promotionCodes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // Keys other than these two were skipped above, so extra fields cause no failure here.
        return PlaceSimulatedOrderDTO(
                items = items ?: throw c_2.o("items", "items", reader),
                promotionCodes = promotionCodes ?: throw c_2.o("promotionCodes", "promotionCodes",
                        reader)
        )
    }

    override fun toJson(writer: q_2, value_: PlaceSimulatedOrderDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.m0("promotionCodes")
        promotionCodesAdapter.toJson(writer, value_.promotionCodes)
        writer.P()
    }

    /**
     * The capacity is 21 + 22 + 1 = 44 characters.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PlaceSimulatedOrderDTO").append(')')
    }
}
