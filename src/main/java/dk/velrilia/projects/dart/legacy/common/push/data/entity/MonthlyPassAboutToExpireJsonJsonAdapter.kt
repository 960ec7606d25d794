/*
 * Moshi adapter mapping MonthlyPassAboutToExpireJson to and from a JSON object with a single
 * ticketId number. fromJson reads keys in any order, passes ticketId to a Long adapter and skips
 * the rest. toJson writes just ticketId.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class MonthlyPassAboutToExpireJsonJsonAdapter(moshi: Moshi) : JsonAdapter<MonthlyPassAboutToExpireJson>() {
    /**
     * ticketId is index 0; any other key is −1 and gets skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticketId")

    private val longAdapter: JsonAdapter<kotlin.Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "ticketId")

    @kotlin.Suppress("DEPRECATION")
    override fun toString(): kotlin.String = "GeneratedJsonAdapter(${"MonthlyPassAboutToExpireJson"})"

    override fun fromJson(reader: JsonReader): MonthlyPassAboutToExpireJson {
        var ticketId: kotlin.Long? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null value throws at once; if the key repeats, the last value is kept.
                    ticketId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketId", "ticketId", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A payload lacking ticketId, such as {"id":5}, throws here.
        return MonthlyPassAboutToExpireJson(
            ticketId = (ticketId) ?: throw Util.missingProperty("ticketId", "ticketId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MonthlyPassAboutToExpireJson?) {
        // Null is refused rather than serialised as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticketId")
        longAdapter.toJson(writer, value_.ticketId)
        writer.endObject()
    }
}
