/*
 * Converts AutoLoadBodyDTO to and from a JSON object with keys amount and fundingSource. Both
 * values go to adapters fetched once from the injected Moshi at construction, so the nested
 * PriceDTO and FundingSource shapes are defined by those adapters. Reading keeps the last value of
 * a repeated key, skips unknown keys, and throws if either key is missing or null; writing emits
 * both keys in a fixed order.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.PriceDTO

class AutoLoadBodyDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AutoLoadBodyDTO>() {
    /**
     * The position of each name here is the number selectName returns below, so reordering these
     * names requires reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "fundingSource")

    private val priceDTOAdapter: JsonAdapter<PriceDTO> =
            moshi.adapter(PriceDTO::class.java, emptySet(), "amount")

    private val fundingSourceAdapter: JsonAdapter<AutoLoadBodyDTO.FundingSource> =
            moshi.adapter(AutoLoadBodyDTO.FundingSource::class.java, emptySet(), "fundingSource")

    override fun fromJson(reader: JsonReader): AutoLoadBodyDTO {
        var amount: PriceDTO? = null
        var fundingSource: AutoLoadBodyDTO.FundingSource? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> amount = priceDTOAdapter.fromJson(reader) ?: throw unexpectedNull("amount", "amount", reader)
                1 -> fundingSource = fundingSourceAdapter.fromJson(reader) ?: throw unexpectedNull("fundingSource", "fundingSource", reader)
                else -> {
                    // An unknown key makes selectName return -1, and both its name and its whole
                    // value, nested or not, must be skipped so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AutoLoadBodyDTO(
                amount = amount ?: throw missingProperty("amount", "amount", reader),
                fundingSource = fundingSource ?: throw missingProperty("fundingSource", "fundingSource", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AutoLoadBodyDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        priceDTOAdapter.toJson(writer, value_.amount)
        writer.name("fundingSource")
        fundingSourceAdapter.toJson(writer, value_.fundingSource)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AutoLoadBodyDTO").append(')')
    }
}
