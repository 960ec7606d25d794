/*
 * Converts ProductConfigurationDTO2 to and from a JSON object, mapping the productRef property to
 * the key productId in both directions. The constructor fetches one sub-adapter per field from the
 * given Moshi, and fromJson and toJson hand each field's value to them. Reading accepts keys in
 * any order, collects them into nullable locals and checks the two required fields only after the
 * object closes; writing always emits all three keys in a fixed order.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductConfigurationDTO2JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductConfigurationDTO2>() {
    /**
     * Positions here must match the when branches in fromJson: 0 is productId, 1 is quantity, 2 is
     * productAttributes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "quantity", "productAttributes")

    private val productRefAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "productRef")

    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")

    /**
     * Types builds the Map type with its String, String arguments, which a plain class literal
     * would not carry.
     */
    private val productAttributesAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java),
        emptySet(),
        "productAttributes")

    override fun fromJson(reader: JsonReader): ProductConfigurationDTO2 {
        reader.beginObject()
        var productRef: Long? = null
        var quantity: Int? = null
        var productAttributes: Map<String, String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null from the sub-adapter fails at once, and the error names both the
                    // property productRef and the JSON key productId.
                    productRef = productRefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productRef", "productId", reader)
                }
                1 -> {
                    quantity = quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                }
                // No null check, so an attributes value of JSON null or a missing key both leave
                // the field null.
                2 -> productAttributes = productAttributesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared leaves its local null and fails here; when a key
        // repeats, the last value read wins.
        return ProductConfigurationDTO2(
            productRef = productRef ?: throw Util.missingProperty("productRef", "productId", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            productAttributes = productAttributes
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductConfigurationDTO2?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        productRefAdapter.toJson(writer, value.productRef)
        writer.name("quantity")
        quantityAdapter.toJson(writer, value.quantity)
        writer.name("productAttributes")
        productAttributesAdapter.toJson(writer, value.productAttributes)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact length: 21 characters for the prefix, 24 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ProductConfigurationDTO2").append(')')
    }
}
