package com.velrilia.mobility.app.orders.data.api.dto

import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import app.reflect.x_2
import json.adapters.c_2

internal class OrderItemDTOJsonAdapter(
    moshi: t_2,
) : h_2<OrderItemDTO>() {
    /**
     * The index of each key here is the case number in fromJson, so reordering this list without
     * renumbering the cases would read values into the wrong fields.
     */
    private val options: k_2.a_2 = k_2.a_2.a("iconUrl", "id", "name",
        "price", "nameShort", "externalTicketId", "promotions", "stops")

    /**
     * One adapter serves all three optional strings: iconUrl, nameShort and externalTicketId.
     */
    private val nullableStringAdapter: h_2<String?> =
        moshi.f(String::class.java, emptySet(), "iconUrl")

    private val longAdapter: h_2<Long> = moshi.f(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: h_2<String> = moshi.f(String::class.java, emptySet(),
        "name")

    private val snapshotPriceAdapter: h_2<SnapShotPriceDTO> =
        moshi.f(SnapShotPriceDTO::class.java, emptySet(), "snapshotPrice")

    private val promotionsAdapter: h_2<List<AppliedPromotionDTO>?> =
        moshi.f(x_2.j(List::class.java, AppliedPromotionDTO::class.java), emptySet(), "promotions")

    private val stopsAdapter: h_2<OrderItemStopInfoDTO?> =
        moshi.f(OrderItemStopInfoDTO::class.java, emptySet(), "stops")

    /**
     * Each required field (id, name, price) fails in two ways. An explicit null fails at its key.
     * A key that is never seen fails only after the whole object has been read.
     */
    override fun fromJson(reader: k_2): OrderItemDTO {
        // These start as null so a required key that never appears can be told apart after the
        // loop.
        var iconUrl: String? = null
        var id: Long? = null
        var name: String? = null
        var snapshotPrice: SnapShotPriceDTO? = null
        var nameShort: String? = null
        var externalTicketId: String? = null
        var promotions: List<AppliedPromotionDTO>? = null
        var stops: OrderItemStopInfoDTO? = null

        reader.m()
        while (reader.A()) {
            when (reader.E1(options)) {
                0 -> iconUrl = nullableStringAdapter.fromJson(reader)
                // In the error calls the first argument is the Kotlin property and the second is
                // the JSON key, as in ("snapshotPrice", "price") below.
                1 -> id = longAdapter.fromJson(reader) ?: throw c_2.x("id", "id", reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw c_2.x("name", "name", reader)
                3 -> snapshotPrice = snapshotPriceAdapter.fromJson(reader)
                    ?: throw c_2.x("snapshotPrice", "price", reader)
                4 -> nameShort = nullableStringAdapter.fromJson(reader)
                5 -> externalTicketId = nullableStringAdapter.fromJson(reader)
                // A null or absent "promotions" stays null. It is not turned into an empty list.
                6 -> promotions = promotionsAdapter.fromJson(reader)
                7 -> stops = stopsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // If a key appears twice, the later value overwrites the earlier one.
        return OrderItemDTO(
            iconUrl = iconUrl,
            id = id ?: throw c_2.o("id", "id", reader),
            name = name ?: throw c_2.o("name", "name", reader),
            snapshotPrice = snapshotPrice ?: throw c_2.o("snapshotPrice", "price", reader),
            nameShort = nameShort,
            externalTicketId = externalTicketId,
            promotions = promotions,
            stops = stops)
    }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: q_2, value: OrderItemDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options. Optional fields are passed through even
        // when null.
        writer.o()
        writer.m0("iconUrl")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.m0("id")
        longAdapter.toJson(writer, value.id)
        writer.m0("name")
        stringAdapter.toJson(writer, value.name)
        writer.m0("price")
        snapshotPriceAdapter.toJson(writer, value.snapshotPrice)
        writer.m0("nameShort")
        nullableStringAdapter.toJson(writer, value.nameShort)
        writer.m0("externalTicketId")
        nullableStringAdapter.toJson(writer, value.externalTicketId)
        writer.m0("promotions")
        promotionsAdapter.toJson(writer, value.promotions)
        writer.m0("stops")
        stopsAdapter.toJson(writer, value.stops)
        writer.P()
    }

    /**
     * 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for "OrderItemDTO" and 1 for ')'.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("OrderItemDTO").append(')')
    }
}
