/*
 * Converts AlertDTO to and from JSON objects with Moshi. fromJson walks the object's keys once and
 * matches each against a fixed option list. It decodes matched values with delegate adapters built
 * once in the constructor and reused on every call, and it constructs the DTO only after the
 * closing brace. All six properties must therefore be present and non-null. toJson writes the same
 * six keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AlertDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AlertDTO>() {
    /**
     * The position of each key here is the index selectName returns, so this order must match the
     * when branches in fromJson. Reordering one without the other decodes values into the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "feedId", "severity", "effect",
        "header", "effectiveDateDisplayText")

    /**
     * One String delegate is shared by all four text properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val severityAdapter: JsonAdapter<AlertDTO.AlertSeverity> =
            moshi.adapter(AlertDTO.AlertSeverity::class.java, emptySet(), "severity")

    private val effectAdapter: JsonAdapter<AlertDTO.AlertEffect> =
            moshi.adapter(AlertDTO.AlertEffect::class.java, emptySet(), "effect")

    override fun fromJson(reader: JsonReader): AlertDTO {
        var id: String? = null
        var feedId: String? = null
        var severity: AlertDTO.AlertSeverity? = null
        var effect: AlertDTO.AlertEffect? = null
        var header: String? = null
        var effectiveDateDisplayText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching option index, or -1 for a key not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields in the
                    // payload are ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                                    }
                // An explicit JSON null for a required property fails here, before the object is
                // finished. If a key repeats, the later value overwrites the earlier one.
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> feedId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("feedId", "feedId", reader)
                2 -> severity = severityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("severity", "severity", reader)
                3 -> effect = effectAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("effect", "effect", reader)
                4 -> header = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("header_", "header", reader)
                5 -> effectiveDateDisplayText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("effectiveDateDisplayText",
                    "effectiveDateDisplayText", reader)
            }
        }
        reader.endObject()
        // A key absent from the JSON leaves its local variable null, which becomes a
        // missing-property error. For example, an object without "effect" fails even if the other
        // five values parse.
        return AlertDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            feedId = feedId ?: throw Util.missingProperty("feedId", "feedId", reader),
            severity = severity ?: throw Util.missingProperty("severity", "severity", reader),
            effect = effect ?: throw Util.missingProperty("effect", "effect", reader),
            header = header ?: throw Util.missingProperty("header_", "header", reader),
            effectiveDateDisplayText = effectiveDateDisplayText ?:
            throw Util.missingProperty("effectiveDateDisplayText", "effectiveDateDisplayText", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AlertDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written through the same delegate that reads it, so an object written here
        // parses back through fromJson.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("feedId")
        stringAdapter.toJson(writer, value_.feedId)
        writer.name("severity")
        severityAdapter.toJson(writer, value_.severity)
        writer.name("effect")
        effectAdapter.toJson(writer, value_.effect)
        writer.name("header")
        stringAdapter.toJson(writer, value_.header)
        writer.name("effectiveDateDisplayText")
        stringAdapter.toJson(writer, value_.effectiveDateDisplayText)
        writer.endObject()
    }

    /**
     * The 30 only sets the builder's initial capacity; a longer string still grows it.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("AlertDTO").append(')')
        }
}
