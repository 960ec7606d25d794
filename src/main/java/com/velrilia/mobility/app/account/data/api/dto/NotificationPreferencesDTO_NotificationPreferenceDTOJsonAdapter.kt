/*
 * Converts one NotificationPreferenceDTO to and from a JSON object with required id, name and
 * isEnabled fields. Two adapters obtained from Moshi do the value work: one String adapter shared
 * by id and name, and one Boolean adapter for isEnabled. Reading accepts keys in any order and
 * ignores unknown ones. It rejects explicit nulls as they appear and absent fields after the
 * object closes. Given a non-null value, writing emits the three keys in table order.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class NotificationPreferencesDTO_NotificationPreferenceDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationPreferencesDTO.NotificationPreferenceDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "isEnabled"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isEnabled")

    override fun fromJson(reader: JsonReader): NotificationPreferencesDTO.NotificationPreferenceDTO {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var isEnabled: Boolean? = null
        while (reader.hasNext()) {
            // selectName gives 0, 1 or 2 for the table entries and -1 for any other key. If a key
            // repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    isEnabled = booleanAdapter.fromJson(reader)
                    if (isEnabled == null) {
                        throw unexpectedNull("isEnabled", "isEnabled", reader)
                    }
                }
                -1 -> {
                    // An unknown key is consumed together with its value, so
                    // {"id":"a","extra":{...}} skips the whole nested object and reading continues
                    // with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (id == null) {
            throw missingProperty("id", "id", reader)
        }
        if (name == null) {
            throw missingProperty("name", "name", reader)
        }
        // Because isEnabled is held as a nullable Boolean, a read false stays apart from never
        // seen, and only the never-seen case reaches this missingProperty.
        if (isEnabled == null) {
            throw missingProperty("isEnabled", "isEnabled", reader)
        }
        return NotificationPreferencesDTO.NotificationPreferenceDTO(
            id = id,
            name = name,
            isEnabled = isEnabled,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NotificationPreferencesDTO.NotificationPreferenceDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("isEnabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.endObject()
    }

    /**
     * The capacity 74 is the exact result length: 20 + 1 + 52 + 1 characters.
     */
    override fun toString(): String = buildString(74) {
        append("GeneratedJsonAdapter").append('(').append("NotificationPreferencesDTO.NotificationPreferenceDTO").
        append(')')
    }
}
