package com.velrilia.mobility.app.orders.data.api.dto

import com.velrilia.app.location.dto.LocationDTO
import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import app.reflect.x_2
import json.adapters.c_2

/**
 * items, payments and promotionCodes must be present and non-null. An empty list is accepted.
 */
public class PlaceOrderDTOJsonAdapter(moshi: t_2) : h_2<PlaceOrderDTO>() {
    /**
     * The order of these keys matches the index branches in fromJson.
     */
    private val options: k_2.a_2 = k_2.a_2.a("items", "payments",
            "password", "location", "promotionCodes")

    private val itemsAdapter: h_2<List<ProductConfigurationDTO>> =
            moshi.f(x_2.j(List::class.java,
                    ProductConfigurationDTO::class.java), emptySet(), "items")

    private val paymentsAdapter: h_2<List<PaymentMethodReferenceDTO>> =
            moshi.f(x_2.j(List::class.java,
                    PaymentMethodReferenceDTO::class.java), emptySet(), "payments")

    private val passwordAdapter: h_2<String?> = moshi.f(
            String::class.java, emptySet(),
            "password")

    private val locationAdapter: h_2<LocationDTO?> =
            moshi.f(LocationDTO::class.java, emptySet(), "location")

    private val promotionCodesAdapter: h_2<List<String>> =
            moshi.f(x_2.j(List::class.java, String::class.java), emptySet(), "promotionCodes")

    override fun fromJson(reader: k_2): PlaceOrderDTO {
        var items: List<ProductConfigurationDTO>? = null
        var payments: List<PaymentMethodReferenceDTO>? = null
        var password: String? = null
        var location: LocationDTO? = null
        var promotionCodes: List<String>? = null
        reader.m()
        while (reader.A()) {
            when (reader.E1(options)) {
                0 -> items = itemsAdapter.fromJson(reader) ?: throw c_2.x("items", "items", reader)
                1 -> payments = paymentsAdapter.fromJson(reader) ?: throw c_2.x("payments", "payments",
                        reader)
                // A null or missing password or location is kept as null.
                2 -> password = passwordAdapter.fromJson(reader)
                3 -> location = locationAdapter.fromJson(reader)
                4 -> promotionCodes = promotionCodesAdapter.fromJson(reader) ?: throw c_2.x("promotionCodes",
                        "promotionCodes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // A required list missing from the object fails here, only after the whole object has been
        // read.
        return PlaceOrderDTO(
                items = items ?: throw c_2.o("items", "items", reader),
                payments = payments ?: throw c_2.o("payments", "payments", reader),
                password = password,
                location = location,
                promotionCodes = promotionCodes ?: throw c_2.o("promotionCodes", "promotionCodes",
                        reader)
        )
    }

    /**
     * Every key name is written, even when password or location is null.
     */
    override fun toJson(writer: q_2, value_: PlaceOrderDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.m0("payments")
        paymentsAdapter.toJson(writer, value_.payments)
        writer.m0("password")
        passwordAdapter.toJson(writer, value_.password)
        writer.m0("location")
        locationAdapter.toJson(writer, value_.location)
        writer.m0("promotionCodes")
        promotionCodesAdapter.toJson(writer, value_.promotionCodes)
        writer.P()
    }

    /**
     * The capacity is 21 + 13 + 1 = 35 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PlaceOrderDTO").append(')')
    }
}
