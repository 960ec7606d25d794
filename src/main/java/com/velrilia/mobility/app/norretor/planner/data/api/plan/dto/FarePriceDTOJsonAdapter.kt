/*
 * Converts a fare range between JSON and FarePriceDTO, with min required and max optional. Each
 * nested price goes to the PriceDTO adapter Moshi supplies, so that adapter decides the shape
 * inside min and max. This class only routes keys, skips unknown ones and enforces presence. Min
 * is checked in two steps: a JSON null fails at once with unexpectedNull, while an absent key
 * fails with missingProperty after endObject.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.PriceDTO

class FarePriceDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FarePriceDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

    private val minAdapter: JsonAdapter<PriceDTO> =
        moshi.adapter(
            PriceDTO::class.java,
            emptySet(),
            "min",
        )

    private val maxAdapter: JsonAdapter<PriceDTO?> =
        moshi.adapter(
            PriceDTO::class.java,
            emptySet(),
            "max",
        )

    override fun fromJson(reader: JsonReader): FarePriceDTO {
        reader.beginObject()
        var min: PriceDTO? = null
        var max: PriceDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> min =
                    minAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "min",
                        "min",
                        reader,
                    )

                // For example, {"min":{...}} alone or with "max":null gives max = null, and
                // nothing here compares max with min.
                1 -> max = maxAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FarePriceDTO(
            min = min ?: throw missingProperty("min", "min", reader),
            max = max,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FarePriceDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        minAdapter.toJson(writer, value_.min)
        // A null max is written as null or left out, depending on the writer's serializeNulls
        // setting.
        writer.name("max")
        maxAdapter.toJson(writer, value_.max)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"FarePriceDTO"})"
}
