package com.velrilia.mobility.app.orders.data.api.dto

import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import json.adapters.c_2

internal class OrderItemStopInfoDTOJsonAdapter(
    moshi: t_2,
) : h_2<OrderItemStopInfoDTO>() {
    private val options: k_2.a_2 = k_2.a_2.a("origin", "destination")

    /**
     * Both ends have the same type, so this one adapter reads and writes destination as well.
     */
    private val originAdapter: h_2<OrderStopDTO> =
        moshi.f(OrderStopDTO::class.java, emptySet(), "origin")

    override fun fromJson(reader: k_2): OrderItemStopInfoDTO {
        var origin: OrderStopDTO? = null
        var destination: OrderStopDTO? = null

        reader.m()
        while (reader.A()) {
            when (reader.E1(options)) {
                0 -> origin = originAdapter.fromJson(reader)
                    ?: throw c_2.x("origin", "origin", reader)
                // An explicit null fails here. A missing key fails after the loop.
                1 -> destination = originAdapter.fromJson(reader)
                    ?: throw c_2.x("destination", "destination", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        return OrderItemStopInfoDTO(origin = origin ?: throw c_2.o("origin", "origin",
                reader), destination = destination ?: throw
        c_2.o("destination", "destination", reader))
    }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: q_2, value: OrderItemStopInfoDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("origin")
        originAdapter.toJson(writer, value.origin)
        writer.m0("destination")
        originAdapter.toJson(writer, value.destination)
        writer.P()
    }

    /**
     * 42 is 21 for "GeneratedJsonAdapter(", 20 for "OrderItemStopInfoDTO" and 1 for ')'.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OrderItemStopInfoDTO").append(')')
    }
}
