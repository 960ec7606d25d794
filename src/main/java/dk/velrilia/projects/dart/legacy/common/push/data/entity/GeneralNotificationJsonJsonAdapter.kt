/*
 * Moshi adapter between GeneralNotificationJson and a JSON object with title and content strings.
 * fromJson walks the object's keys, routes each known one to a shared String adapter and skips the
 * others. It builds the value only when both fields were seen. toJson writes title, then content.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class GeneralNotificationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GeneralNotificationJson>() {
    /**
     * selectName returns 0 for title, 1 for content and −1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content")

    /**
     * One String adapter is reused for both fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    @kotlin.Suppress("DEPRECATION")
    override fun toString(): kotlin.String = "GeneratedJsonAdapter(${"GeneralNotificationJson"})"

    override fun fromJson(reader: JsonReader): GeneralNotificationJson {
        var title: kotlin.String? = null
        var content: kotlin.String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Null values throw at once; repeated keys keep the last value.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws, with title checked first, so {"content":"x"} fails on title.
        return GeneralNotificationJson(
            title = (title) ?: throw Util.missingProperty("title", "title", reader),
            content = (content) ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeneralNotificationJson?) {
        // Throws on null instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
