/*
 * Converts OrderItemDTO to and from JSON with Moshi, handing each field to an adapter taken from
 * the Moshi instance once, at construction. Reading walks the object's keys and matches each
 * against a fixed option list by index. Values collect in local variables, and only after the
 * closing brace does it check that id, name and price were seen and build the DTO. Writing emits
 * all eight keys in a fixed order with the same adapters, so both directions share field adapters
 * and key spellings.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class OrderItemDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemDTO>() {
    /**
     * The order matters: selectName returns the position in this list, and the when branches in
     * fromJson match on it, so "price" is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iconUrl", "id", "name",
        "price", "nameShort", "externalTicketId", "promotions", "stops")

    /**
     * One adapter serves iconUrl, nameShort and externalTicketId, all of which accept null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "iconUrl")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val snapshotPriceAdapter: JsonAdapter<SnapShotPriceDTO> =
        moshi.adapter(SnapShotPriceDTO::class.java, emptySet(), "snapshotPrice")

    /**
     * The List type is built as a parameterized type so that Moshi resolves an adapter for its
     * element type, AppliedPromotionDTO.
     */
    private val promotionsAdapter: JsonAdapter<List<AppliedPromotionDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AppliedPromotionDTO::class.java), emptySet(), "promotions")

    private val stopsAdapter: JsonAdapter<OrderItemStopInfoDTO?> =
        moshi.adapter(OrderItemStopInfoDTO::class.java, emptySet(), "stops")

    override fun fromJson(reader: JsonReader): OrderItemDTO {
        var iconUrl: String? = null
        var id: Long? = null
        var name: String? = null
        var snapshotPrice: SnapShotPriceDTO? = null
        var nameShort: String? = null
        var externalTicketId: String? = null
        var promotions: List<AppliedPromotionDTO>? = null
        var stops: OrderItemStopInfoDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> iconUrl = nullableStringAdapter.fromJson(reader)
                // A key that is present with a null value fails here with unexpectedNull, which
                // names both the property and its JSON key.
                1 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> snapshotPrice = snapshotPriceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("snapshotPrice", "price", reader)
                4 -> nameShort = nullableStringAdapter.fromJson(reader)
                5 -> externalTicketId = nullableStringAdapter.fromJson(reader)
                6 -> promotions = promotionsAdapter.fromJson(reader)
                7 -> stops = stopsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipping only the name would leave the value to be
                    // read as the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared fails with missingProperty; for example, an object
        // without "price" throws naming snapshotPrice and price.
        return OrderItemDTO(
            iconUrl = iconUrl,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            snapshotPrice = snapshotPrice ?: throw Util.missingProperty("snapshotPrice", "price", reader),
            nameShort = nameShort,
            externalTicketId = externalTicketId,
            promotions = promotions,
            stops = stops)
    }

    override fun toJson(writer: JsonWriter, value: OrderItemDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("price")
        snapshotPriceAdapter.toJson(writer, value.snapshotPrice)
        writer.name("nameShort")
        nullableStringAdapter.toJson(writer, value.nameShort)
        writer.name("externalTicketId")
        nullableStringAdapter.toJson(writer, value.externalTicketId)
        writer.name("promotions")
        promotionsAdapter.toJson(writer, value.promotions)
        writer.name("stops")
        stopsAdapter.toJson(writer, value.stops)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length: 21 characters of prefix, 12 of the class name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("OrderItemDTO").append(')')
    }
}
