/*
 * Converts SimulatedOrderItemDTO to and from a JSON object with five keys, renaming the
 * snapshotPrice property to the key price. Each field has its own sub-adapter from Moshi, built
 * once in the constructor; the price and promotions adapters in turn need Moshi to handle
 * SnapShotPriceDTO and AppliedPromotionDTO. fromJson accepts keys in any order and skips unknown
 * ones, then requires productId, quantity, price and promotions and leaves productAttributes
 * optional. toJson writes the five keys in the same order as the options list.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SimulatedOrderItemDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SimulatedOrderItemDTO>() {
    /**
     * The when branches in fromJson rely on these positions: 0 productId, 1 quantity, 2 price, 3
     * promotions, 4 productAttributes; reordering one side alone would store values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
        "quantity",
        "price",
        "promotions",
        "productAttributes")

    private val productIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "productId")

    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")

    private val snapshotPriceAdapter: JsonAdapter<SnapShotPriceDTO> = moshi.adapter(SnapShotPriceDTO::class.java, emptySet(), "snapshotPrice")

    /**
     * The List type is built with Types so that the element type AppliedPromotionDTO reaches
     * Moshi.
     */
    private val promotionsAdapter: JsonAdapter<List<AppliedPromotionDTO>> = moshi
        .adapter(Types.newParameterizedType(List::class.java, AppliedPromotionDTO::class.java), emptySet(),
            "promotions")

    private val productAttributesAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java),
        emptySet(),
        "productAttributes")

    /**
     * Each local starts null, which marks a key as not yet seen; a later duplicate key overwrites
     * the earlier value.
     */
    override fun fromJson(reader: JsonReader): SimulatedOrderItemDTO {
        var productId: Long? = null
        var quantity: Int? = null
        var snapshotPrice: SnapShotPriceDTO? = null
        var promotions: List<AppliedPromotionDTO>? = null
        var productAttributes: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productId = productIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "productId", reader)
                1 -> quantity = quantityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                // Reported as the property snapshotPrice under the JSON key price.
                2 -> snapshotPrice = snapshotPriceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("snapshotPrice", "price", reader)
                // An empty promotions array is valid, and only null is refused.
                3 -> promotions = promotionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("promotions", "promotions", reader)
                // The only field allowed to be null or absent.
                4 -> productAttributes = productAttributesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader on the next key for hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The required checks run in argument order, so with both quantity and promotions missing,
        // the error is about quantity.
        return SimulatedOrderItemDTO(productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            snapshotPrice = snapshotPrice ?: throw Util.missingProperty("snapshotPrice", "price", reader),
            promotions = promotions ?: throw Util.missingProperty("promotions", "promotions", reader),
            productAttributes = productAttributes)
    }

    /**
     * Refusing null here means a nullable item must be written through a null-safe wrapper of this
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value: SimulatedOrderItemDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("productId")
        productIdAdapter.toJson(writer, value.productId)
        writer.name("quantity")
        quantityAdapter.toJson(writer, value.quantity)
        writer.name("price")
        snapshotPriceAdapter.toJson(writer, value.snapshotPrice)
        writer.name("promotions")
        promotionsAdapter.toJson(writer, value.promotions)
        writer.name("productAttributes")
        productAttributesAdapter.toJson(writer, value.productAttributes)
        writer.endObject()
    }

    /**
     * 43 characters: 21 for the prefix, 21 for SimulatedOrderItemDTO and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SimulatedOrderItemDTO").append(')')
    }
}
