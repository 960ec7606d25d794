/*
 * Converts ScoreDTO to and from a JSON object with four keys, using Moshi's Int and String
 * adapters for each value. Reading matches keys against a prebuilt Options table and stores each
 * value in a nullable local. The DTO is built only after the object closes, so a missing or null
 * key fails with an exception naming both the Kotlin property and the JSON key. Writing emits all
 * four keys in a fixed order.
 */
package com.velrilia.mobility.app.mfc.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScoreDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScoreDTO>() {
    /**
     * Indexes 0 to 3 follow this key order, and the when branches in fromJson rely on it, so
     * reordering one without the other assigns values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("awarded", "currency", "goal", "percent")
    /**
     * One Int adapter is shared by awarded, goal and percent, even though it is requested under
     * the name awarded.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "awarded",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "currencyCode")

    /**
     * The capacity of 30 equals the length of the resulting text, GeneratedJsonAdapter(ScoreDTO),
     * so the builder never has to grow.
     */
    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("ScoreDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): ScoreDTO {
        reader.beginObject()
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared.
        var awarded: Int? = null
        var currencyCode: String? = null
        var target: Int? = null
        var percent: Int? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside options, and both the name and its value are
            // skipped, so extra keys are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a key that is present throws at once instead of being treated as
                // missing.
                0 -> awarded =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "awarded",
                            "awarded",
                            reader,
                        )
                1 -> currencyCode =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "currencyCode",
                            "currency",
                            reader,
                        )
                2 -> target =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "target",
                            "goal",
                            reader,
                        )
                3 -> percent =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "percent",
                            "percent",
                            reader,
                        )
            }
        }
        reader.endObject()
        // Example: {"awarded":5,"currency":"EUR","goal":10} has no percent key, so construction
        // throws missingProperty for percent.
        return ScoreDTO(
            awarded = awarded ?: throw Util.missingProperty("awarded", "awarded", reader),
            currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currency", reader),
            target = target ?: throw Util.missingProperty("target", "goal", reader),
            percent = percent ?: throw Util.missingProperty("percent", "percent", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ScoreDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("awarded")
        intAdapter.toJson(writer, value_.awarded)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("goal")
        intAdapter.toJson(writer, value_.target)
        writer.name("percent")
        intAdapter.toJson(writer, value_.percent)
        writer.endObject()
    }
}
