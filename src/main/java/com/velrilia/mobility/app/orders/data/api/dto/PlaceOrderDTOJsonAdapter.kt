/*
 * Moshi adapter for PlaceOrderDTO. fromJson reads keys in any order, ignores unknown ones and
 * leaves password and location null when they are null or absent. items, payments and
 * promotionCodes must be present and non-null. The two list-of-object adapters hand each element
 * to the Moshi adapters for ProductConfigurationDTO and PaymentMethodReferenceDTO. toJson writes
 * the five keys in the same order as options.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.velrilia.app.location.dto.LocationDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class PlaceOrderDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceOrderDTO>() {
    /**
     * Each name's position is the index selectName returns to the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "payments",
            "password", "location", "promotionCodes")

    /**
     * The element type is carried in the parameterized List type, so each array element is decoded
     * by the ProductConfigurationDTO adapter.
     */
    private val itemsAdapter: JsonAdapter<List<ProductConfigurationDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ProductConfigurationDTO::class.java), emptySet(), "items")

    /**
     * Each element goes through the PaymentMethodReferenceDTO adapter, so a payment entry missing
     * type or amount fails the whole parse.
     */
    private val paymentsAdapter: JsonAdapter<List<PaymentMethodReferenceDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    PaymentMethodReferenceDTO::class.java), emptySet(), "payments")

    private val passwordAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(),
            "password")

    private val locationAdapter: JsonAdapter<LocationDTO?> =
            moshi.adapter(LocationDTO::class.java, emptySet(), "location")

    /**
     * An empty JSON array is accepted and gives an empty list; only null or absence is rejected.
     */
    private val promotionCodesAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "promotionCodes")

    /**
     * A repeated key keeps the last value read. An explicit null in a required field throws
     * unexpectedNull during the loop, before the other fields are read.
     */
    override fun fromJson(reader: JsonReader): PlaceOrderDTO {
        var items: List<ProductConfigurationDTO>? = null
        var payments: List<PaymentMethodReferenceDTO>? = null
        var password: String? = null
        var location: LocationDTO? = null
        var promotionCodes: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                1 -> payments = paymentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payments", "payments",
                        reader)
                // No null check here, so an explicit null and a missing key both leave password as
                // null.
                2 -> password = passwordAdapter.fromJson(reader)
                3 -> location = locationAdapter.fromJson(reader)
                4 -> promotionCodes = promotionCodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotionCodes",
                        "promotionCodes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required fields are reported here, after the whole object has been consumed.
        return PlaceOrderDTO(
                items = items ?: throw Util.missingProperty("items", "items", reader),
                payments = payments ?: throw Util.missingProperty("payments", "payments", reader),
                password = password,
                location = location,
                promotionCodes = promotionCodes ?: throw Util.missingProperty("promotionCodes", "promotionCodes",
                        reader)
        )
    }

    /**
     * password and location go to their adapters even when they are null.
     */
    override fun toJson(writer: JsonWriter, value_: PlaceOrderDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.name("payments")
        paymentsAdapter.toJson(writer, value_.payments)
        writer.name("password")
        passwordAdapter.toJson(writer, value_.password)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("promotionCodes")
        promotionCodesAdapter.toJson(writer, value_.promotionCodes)
        writer.endObject()
    }

    /**
     * 35 equals the length of "GeneratedJsonAdapter(PlaceOrderDTO)": 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PlaceOrderDTO").append(')')
    }
}
