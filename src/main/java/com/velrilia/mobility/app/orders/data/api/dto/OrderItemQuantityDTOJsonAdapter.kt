package com.velrilia.mobility.app.orders.data.api.dto

import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import json.adapters.c_2

internal class OrderItemQuantityDTOJsonAdapter(
    moshi: t_2,
) : h_2<OrderItemQuantityDTO>() {
    private val options: k_2.a_2 = k_2.a_2.a("count", "item")

    /**
     * This adapter is built for the primitive int type, matching the non-null Int property.
     */
    private val quantityAdapter: h_2<Int> = moshi.f(Int::class.javaPrimitiveType,
        emptySet(), "quantity")

    private val itemAdapter: h_2<OrderItemDTO> =
        moshi.f(OrderItemDTO::class.java, emptySet(), "item")

    override fun fromJson(reader: k_2): OrderItemQuantityDTO {
        var quantity: Int? = null
        var item: OrderItemDTO? = null

        reader.m()
        while (reader.A()) {
            when (reader.E1(options)) {
                // An explicit null "count" fails here. A missing "count" fails when the object is
                // built.
                0 -> quantity = quantityAdapter.fromJson(reader)
                    ?: throw c_2.x("quantity", "count", reader)
                1 -> item = itemAdapter.fromJson(reader)
                    ?: throw c_2.x("item", "item", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // If a key is duplicated, the last occurrence wins.
        return OrderItemQuantityDTO(quantity = quantity ?: throw c_2.o("quantity",
                "count", reader), item = item ?: throw c_2.o("item", "item", reader))
    }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: q_2, value: OrderItemQuantityDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("count")
        quantityAdapter.toJson(writer, value.quantity)
        writer.m0("item")
        itemAdapter.toJson(writer, value.item)
        writer.P()
    }

    /**
     * 42 is 21 for "GeneratedJsonAdapter(", 20 for "OrderItemQuantityDTO" and 1 for ')'.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OrderItemQuantityDTO").append(')')
    }
}
