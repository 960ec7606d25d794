/*
 * Converts between a JSON object and TorreNexDTO, whose seven fields are all required and
 * non-null. fromJson reads keys in any order through options. It sends the five text fields
 * through one shared stringAdapter, updatedAt through dateAdapter and featured through
 * booleanAdapter. It checks for missing keys only after endObject, and toJson writes all seven
 * keys in declaration order. The three value adapters are resolved once from the given Moshi when
 * this adapter is created.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class TorreNexDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TorreNexDTO>() {
    /**
     * Position in this list is the index selectName returns, so adding or reordering a name must
     * be matched in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "heading", "body", "dateEffectiveDisplayText",
            "updatedAt", "featured")

    /**
     * One adapter serves id, title, heading, body and dateEffectiveDisplayText; the "id" argument
     * only labels errors if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Needs a Date adapter registered on the Moshi instance; without one, creating this adapter
     * throws.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "updatedAt")

    /**
     * Uses the primitive boolean type, so a JSON true or false is read directly into featured.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(),
            "featured")

    override fun fromJson(reader: JsonReader): TorreNexDTO {
        var id: String? = null
        var title: String? = null
        var heading: String? = null
        var body: String? = null
        var dateEffectiveDisplayText: String? = null
        var updatedAt: Date? = null
        // Nullable so that an absent featured key can be told apart from false.
        var featured: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, a repeated key overwrites its earlier value, and a JSON
            // null for any of the seven fields throws immediately.
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    heading = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heading", "heading", reader)
                }
                3 -> {
                    body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                }
                4 -> {
                    dateEffectiveDisplayText = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("dateEffectiveDisplayText", "dateEffectiveDisplayText", reader)
                }
                5 -> {
                    updatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                }
                6 -> {
                    featured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("featured", "featured", reader)
                }
            }
        }
        reader.endObject()
        // If several keys are missing, only the first in this order is reported; for example, an
        // object with just id and title fails on heading.
        id ?: throw Util.missingProperty("id", "id", reader)
        title ?: throw Util.missingProperty("title", "title", reader)
        heading ?: throw Util.missingProperty("heading", "heading", reader)
        body ?: throw Util.missingProperty("body", "body", reader)
        dateEffectiveDisplayText ?: throw Util.missingProperty("dateEffectiveDisplayText", "dateEffectiveDisplayText", reader)
        updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader)
        featured ?: throw Util.missingProperty("featured", "featured", reader)
        return TorreNexDTO(
            id = id,
            title = title,
            heading = heading,
            body = body,
            dateEffectiveDisplayText = dateEffectiveDisplayText,
            updatedAt = updatedAt,
            featured = featured
        )
    }

    /**
     * Writes every key unconditionally, since no field of TorreNexDTO can be null.
     */
    override fun toJson(writer: JsonWriter, value_: TorreNexDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("heading")
        stringAdapter.toJson(writer, value_.heading)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("dateEffectiveDisplayText")
        stringAdapter.toJson(writer, value_.dateEffectiveDisplayText)
        writer.name("updatedAt")
        dateAdapter.toJson(writer, value_.updatedAt)
        writer.name("featured")
        booleanAdapter.toJson(writer, value_.featured)
        writer.endObject()
    }

    /**
     * 35 = 21 for "GeneratedJsonAdapter(" + 13 for "TorreNexDTO" + 1 for ')'.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("TorreNexDTO").append(')')
    }
}
