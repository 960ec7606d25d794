/*
 * Converts ProductConfigurationDTO to and from a JSON object whose keys match the property names.
 * The sub-adapters come from the Moshi passed to the constructor, once per adapter instance.
 * fromJson fills nullable locals while it walks the object, skips names it does not know, and
 * builds the DTO only after endObject, so a missing required field is reported after the whole
 * object has been consumed. toJson writes productRef, quantity and productAttributes in that
 * order.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductConfigurationDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductConfigurationDTO>() {
    /**
     * selectName returns the position of a matched name in this list, or -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("productRef", "quantity", "productAttributes")

    private val productRefAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "productRef")

    private val quantityAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "quantity")

    private val productAttributesAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            ), emptySet(), "productAttributes"
        )

    override fun fromJson(reader: JsonReader): ProductConfigurationDTO {
        var productRef: Long? = null
        var quantity: Int? = null
        var productAttributes: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Explicit nulls are rejected for productRef and quantity, which become non-null
                // properties.
                0 -> productRef = productRefAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productRef", "productRef", reader)
                1 -> quantity = quantityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                // The attributes map is optional, so a null result is stored as it is.
                2 -> productAttributes = productAttributesAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its whole value, nested objects included, must be
                    // consumed, or the next hasNext and selectName would read the wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The arguments are evaluated in order, so when both keys are missing the error reports
        // productRef.
        return ProductConfigurationDTO(
            productRef ?: throw Util.missingProperty("productRef", "productRef", reader),
            quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            productAttributes
        )
    }

    /**
     * A null DTO is refused rather than written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ProductConfigurationDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("productRef")
        productRefAdapter.toJson(writer, value.productRef)
        writer.name("quantity")
        quantityAdapter.toJson(writer, value.quantity)
        writer.name("productAttributes")
        productAttributesAdapter.toJson(writer, value.productAttributes)
        writer.endObject()
    }

    /**
     * 45 characters: 21 for the prefix, 23 for ProductConfigurationDTO and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ProductConfigurationDTO").append(')')
    }
}
