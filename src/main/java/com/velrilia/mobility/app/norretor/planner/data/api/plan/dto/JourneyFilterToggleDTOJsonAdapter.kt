/*
 * Maps JourneyFilterToggleDTO to a JSON object with the string keys id, name and iconUrl and the
 * boolean key default. One String adapter serves all three string keys, and one Boolean adapter
 * serves default. fromJson requires all four keys to be present and non-null and ignores any extra
 * keys. toJson writes the four keys back in that fixed order.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class JourneyFilterToggleDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JourneyFilterToggleDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "iconUrl", "default")

    /**
     * This adapter is shared by id, name and iconUrl. The id label passed here names the field
     * only in errors raised during adapter lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "default")

    /**
     * The capacity of 44 is 21 prefix characters, plus 22 for the type name, plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("JourneyFilterToggleDTO").append(')') }

    override fun fromJson(reader: JsonReader): JourneyFilterToggleDTO {
        var id: String? = null
        var name: String? = null
        var iconUrl: String? = null
        // default is kept as a nullable Boolean so that an absent key can be told apart from
        // false.
        var default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id",
                    reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name",
                    reader)
                2 -> iconUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("iconUrl",
                    "iconUrl", reader)
                // A JSON null for default throws here. An absent default is caught later by
                // missingProperty, so there is no fallback to false.
                3 -> default = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("default",
                    "default", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JourneyFilterToggleDTO(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            iconUrl = iconUrl ?: throw missingProperty("iconUrl", "iconUrl", reader),
            default = default ?: throw missingProperty("default", "default", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: JourneyFilterToggleDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("default")
        booleanAdapter.toJson(writer, value_.default)
        writer.endObject()
    }
}
