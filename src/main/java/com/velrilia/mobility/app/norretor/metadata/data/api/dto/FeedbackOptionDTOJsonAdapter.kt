/*
 * Converts FeedbackOptionDTO to and from a JSON object with the keys id, iconUrl, name and
 * commentRequired, using a separate delegate for each key. fromJson accepts the keys in any order
 * and skips unknown ones. id, name and commentRequired must be present and non-null, while iconUrl
 * may be absent or null. toJson writes all four keys in the same order and rejects a null value.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

@Suppress("DEPRECATION")
class FeedbackOptionDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeedbackOptionDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "iconUrl", "name", "commentRequired")

    /**
     * A nullable Int delegate, so a JSON null for id is seen as null and rejected instead of being
     * unboxed.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.java, emptySet(), "id")

    private val iconUrlAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "iconUrl")

    private val nameAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val commentRequiredAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.java, emptySet(), "commentRequired")

    override fun fromJson(reader: JsonReader): FeedbackOptionDTO {
        var id: Int? = null
        var iconUrl: String? = null
        var name: String? = null
        var commentRequired: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                // iconUrl is the only key without a null check; absent and null both yield a null
                // field.
                1 -> iconUrl = iconUrlAdapter.fromJson(reader)
                2 -> name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name",
                    "name",
                    reader)
                3 -> commentRequired = commentRequiredAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "commentRequired",
                    "commentRequired",
                    reader)
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required key that was never seen is still null and triggers missingProperty here;
        // for example, an object with only name and commentRequired fails on id.
        return FeedbackOptionDTO(
            id = id ?: throw missingProperty("id", "id", reader),
            iconUrl = iconUrl,
            name = name ?: throw missingProperty("name", "name", reader),
            commentRequired = commentRequired ?: throw missingProperty("commentRequired",
                "commentRequired",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FeedbackOptionDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("iconUrl")
        iconUrlAdapter.toJson(writer, value.iconUrl)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("commentRequired")
        commentRequiredAdapter.toJson(writer, value.commentRequired)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact length: 21 prefix characters, 17 for the name and one parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("FeedbackOptionDTO").append(')')
        }
    }
}
