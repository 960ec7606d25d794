/*
 * Converts FarePayloadDTO to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against a fixed options table and routes the value to a String or PriceOld
 * delegate adapter. It skips unknown keys and builds the DTO from whatever it saw, leaving absent
 * fields null. toJson writes all six keys in a fixed order and hands null field values to the
 * delegates.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.velrilia.app.base.utils.entity.PriceOld

class FarePayloadDTOJsonAdapter(moshi: Moshi) : JsonAdapter<FarePayloadDTO>() {
    /**
     * Indexes 0 to 5 here must match the when branches in fromJson; reordering the names without
     * the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider",
            "area", "estimatedPrice", "uberProductId", "uberClientId", "uberServerToken")

    /**
     * One String adapter serves all five string fields; the last argument only names the field in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "provider")

    private val estimatedPriceAdapter: JsonAdapter<PriceOld?> =
            moshi.adapter(PriceOld::class.java, emptySet(), "estimatedPrice")

    override fun fromJson(reader: JsonReader): FarePayloadDTO {
        var provider: String? = null
        var area: String? = null
        var estimatedPrice: PriceOld? = null
        var uberProductId: String? = null
        var uberClientId: String? = null
        var uberServerToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unlisted key; for
            // {"area":"x","extra":1}, branch 1 sets area and branch -1 skips extra.
            when (reader.selectName(options)) {
                0 -> provider = stringAdapter.fromJson(reader)
                1 -> area = stringAdapter.fromJson(reader)
                2 -> estimatedPrice = estimatedPriceAdapter.fromJson(reader)
                3 -> uberProductId = stringAdapter.fromJson(reader)
                4 -> uberClientId = stringAdapter.fromJson(reader)
                5 -> uberServerToken = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well, so the next hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        // endObject needs every pair consumed, which the loop guarantees, including the skip
        // branch.
        reader.endObject()
        // A key that appears twice keeps its last value, because each branch overwrites the local.
        return FarePayloadDTO(
                provider = provider,
                area = area,
                estimatedPrice = estimatedPrice,
                uberProductId = uberProductId,
                uberClientId = uberClientId,
                uberServerToken = uberServerToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: FarePayloadDTO?) {
        // A null DTO is rejected rather than written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("area")
        stringAdapter.toJson(writer, value_.area)
        writer.name("estimatedPrice")
        estimatedPriceAdapter.toJson(writer, value_.estimatedPrice)
        writer.name("uberProductId")
        stringAdapter.toJson(writer, value_.uberProductId)
        writer.name("uberClientId")
        stringAdapter.toJson(writer, value_.uberClientId)
        writer.name("uberServerToken")
        stringAdapter.toJson(writer, value_.uberServerToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("FarePayloadDTO").append(')')
    }
}
