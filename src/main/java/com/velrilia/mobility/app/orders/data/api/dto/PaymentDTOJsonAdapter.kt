package com.velrilia.mobility.app.orders.data.api.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import order.model.PaymentMethod
import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import json.adapters.c_2

/**
 * Required keys are name, type and amount. details and iconUrl may be absent or null.
 */
public class PaymentDTOJsonAdapter(moshi: t_2) : h_2<PaymentDTO>() {
    /**
     * The position of each key in this list is the index matched in fromJson, so reordering it
     * means reordering those branches too.
     */
    private val options: k_2.a_2 = k_2.a_2.a("name", "type", "details",
            "iconUrl", "amount")

    private val nameAdapter: h_2<String> = moshi.f(String::class.java, emptySet(), "name")

    private val typeAdapter: h_2<PaymentMethod> =
            moshi.f(PaymentMethod::class.java, emptySet(), "type")

    /**
     * details and iconUrl share this adapter because both are nullable strings.
     */
    private val stringAdapter: h_2<String?> = moshi.f(String::class.java, emptySet(),
            "details")

    private val amountAdapter: h_2<PriceDTO> =
            moshi.f(PriceDTO::class.java, emptySet(), "amount")

    override fun fromJson(reader: k_2): PaymentDTO {
        var name: String? = null
        var type: PaymentMethod? = null
        var details: String? = null
        var iconUrl: String? = null
        var amount: PriceDTO? = null
        reader.m()
        while (reader.A()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.E1(options)) {
                // An explicit null fails here, while the key is being read. A missing key fails
                // only after the loop.
                0 -> name = nameAdapter.fromJson(reader) ?: throw c_2.x("name", "name", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw c_2.x("type", "type", reader)
                2 -> details = stringAdapter.fromJson(reader)
                3 -> iconUrl = stringAdapter.fromJson(reader)
                4 -> amount = amountAdapter.fromJson(reader) ?: throw c_2.x("amount", "amount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // An empty object reaches this point with every local still null, so name is the first to
        // fail.
        return PaymentDTO(
                name = name ?: throw c_2.o("name", "name", reader),
                type = type ?: throw c_2.o("type", "type", reader),
                details = details,
                iconUrl = iconUrl,
                amount = amount ?: throw c_2.o("amount", "amount", reader)
        )
    }

    override fun toJson(writer: q_2, value_: PaymentDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("name")
        nameAdapter.toJson(writer, value_.name)
        writer.m0("type")
        typeAdapter.toJson(writer, value_.type)
        writer.m0("details")
        stringAdapter.toJson(writer, value_.details)
        writer.m0("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.m0("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.P()
    }

    /**
     * The capacity is the exact length: 21 for the prefix, 10 for the name and 1 for the closing
     * paren.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PaymentDTO").append(')')
    }
}
