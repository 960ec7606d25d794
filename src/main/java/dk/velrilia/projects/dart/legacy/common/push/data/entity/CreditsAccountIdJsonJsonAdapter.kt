/*
 * Moshi adapter that converts CreditsAccountIdJson to and from a JSON object with one
 * creditsAccountId field. fromJson matches keys through the options table, hands the number to a
 * Long adapter and skips unknown keys. toJson writes the single field.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class CreditsAccountIdJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CreditsAccountIdJson>() {
    /**
     * selectName returns 0 for creditsAccountId and −1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("creditsAccountId")

    private val longAdapter: JsonAdapter<kotlin.Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "creditsAccountId")

    @kotlin.Suppress("DEPRECATION")
    override fun toString(): kotlin.String = "GeneratedJsonAdapter(${"CreditsAccountIdJson"})"

    override fun fromJson(reader: JsonReader): CreditsAccountIdJson {
        var creditsAccountId: kotlin.Long? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once, even after a valid value; if the key repeats,
                // the last value wins.
                0 -> {
                    creditsAccountId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "creditsAccountId", "creditsAccountId", reader
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without the key, such as {}, throws here after the whole object has been
        // consumed.
        return CreditsAccountIdJson(
            creditsAccountId = (creditsAccountId) ?: throw Util.missingProperty("creditsAccountId", "creditsAccountId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreditsAccountIdJson?) {
        // Writing null needs the nullSafe() wrapper; this adapter throws instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("creditsAccountId")
        longAdapter.toJson(writer, value_.creditsAccountId)
        writer.endObject()
    }
}
