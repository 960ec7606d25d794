/*
 * Converts AutoLoadBodyDTO.FundingSource to and from a JSON object with keys id and type, passing
 * each value to an adapter taken from Moshi when this adapter is built. Unknown keys are skipped,
 * a repeated key keeps its last value, and a null or absent id or type throws. Writing emits id,
 * then type.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class AutoLoadBodyDTO_FundingSourceJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AutoLoadBodyDTO.FundingSource>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    /**
     * Asking for the primitive long type gives an adapter that does not accept JSON null, unlike
     * the boxed Long used for nullable ids.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val paymentMethodAdapter: JsonAdapter<AutoLoadBodyDTO.PaymentMethod> =
            moshi.adapter(AutoLoadBodyDTO.PaymentMethod::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): AutoLoadBodyDTO.FundingSource {
        var id: Long? = null
        var type: AutoLoadBodyDTO.PaymentMethod? = null
        // beginObject fails unless the next token opens an object, so an array or a bare value is
        // rejected before any key is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                // Moshi's enum adapter reads this value, so any string other than PAYMENT_CARD
                // throws rather than yielding null.
                1 -> type = paymentMethodAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AutoLoadBodyDTO.FundingSource(
                id = id ?: throw missingProperty("id", "id", reader),
                type = type ?: throw missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AutoLoadBodyDTO.FundingSource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("type")
        paymentMethodAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("AutoLoadBodyDTO.FundingSource").append(')')
    }
}
