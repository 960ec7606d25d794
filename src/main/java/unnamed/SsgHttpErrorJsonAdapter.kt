/*
 * Reads and writes SsgHttpError as a JSON object using Moshi. fromJson matches each name against
 * the options table and decodes values through the string and int delegate adapters. It builds the
 * error with SsgHttpError.create only when errorDomain, errorCode and message were all present.
 * requestId may be absent or null. toJson writes the same four names.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.ssg.retrofit2.SsgHttpError

class SsgHttpErrorJsonAdapter(moshi: Moshi) : JsonAdapter<SsgHttpError?>() {
    /**
     * The order here fixes the indices 0 to 3 that selectName returns and that the when branches
     * in fromJson match.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("requestId", "errorDomain", "errorCode", "message")
    @JvmField
    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "name"
    )
    @JvmField
    val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaPrimitiveType!!, emptySet(), "name"
    )

    override fun fromJson(reader: JsonReader): SsgHttpError? {
        var requestId: String? = null
        var errorDomain: String? = null
        var errorCode: Int? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options.
            when (reader.selectName(options)) {
                0 -> { requestId = stringAdapter.fromJson(reader); }
                // An explicit JSON null for errorDomain, errorCode or message throws here, while a
                // name that is absent just leaves the local variable null.
                1 -> { errorDomain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorDomain", "errorDomain", reader); }
                2 -> { errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode", "errorCode", reader); }
                3 -> { message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader); }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName, or the reader would stay positioned on the
                    // unknown value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return when {
            // A missing required field returns null rather than throwing. For example,
            // {"errorDomain":"x","errorCode":1} leaves message null, so the result is null.
            errorDomain == null -> null
            errorCode == null -> null
            message == null -> null
            else -> return SsgHttpError.create(
                requestId,
                errorDomain,
                errorCode,
                message,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SsgHttpError?) {
        // A null value writes nothing at all, not even a JSON null.
        if (value == null) {
            return
        }

        writer.beginObject()
        // A null requestId is written by JsonWriter as a JSON null.
        writer.name("requestId").value(value.requestId())
        writer.name("errorDomain").value(value.errorDomain())
        writer.name("errorCode").value(value.errorCode().toLong())
        writer.name("message").value(value.message())
        writer.endObject()
    }
}
