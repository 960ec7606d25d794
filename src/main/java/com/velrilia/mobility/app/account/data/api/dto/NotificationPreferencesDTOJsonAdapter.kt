/*
 * Converts NotificationPreferencesDTO to and from a JSON object with two required array fields,
 * channels and topics. Both arrays go through one list adapter that Moshi builds for
 * NotificationPreferenceDTO elements, so each element is parsed and written by whatever adapter
 * Moshi holds for that type. Reading matches names against a fixed options table and skips unknown
 * keys. It checks for missing fields only after the closing brace has been consumed. Writing emits
 * the two fields in a fixed order.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class NotificationPreferencesDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationPreferencesDTO>() {
    /**
     * selectName below returns the index into this table, 0 for channels and 1 for topics, so
     * reordering these names would swap the two branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "channels",
        "topics"
    )

    private val listAdapter: JsonAdapter<List<NotificationPreferencesDTO.NotificationPreferenceDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            NotificationPreferencesDTO.NotificationPreferenceDTO::class.java), emptySet(), "channels")

    override fun fromJson(reader: JsonReader): NotificationPreferencesDTO {
        reader.beginObject()
        var channels: List<NotificationPreferencesDTO.NotificationPreferenceDTO>? = null
        var topics: List<NotificationPreferencesDTO.NotificationPreferenceDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    channels = listAdapter.fromJson(reader)
                    if (channels == null) {
                        // An explicit JSON null is rejected here as unexpectedNull. An absent key
                        // is a different case, caught after the loop as missingProperty.
                        throw unexpectedNull("channels", "channels", reader)
                    }
                }
                1 -> {
                    topics = listAdapter.fromJson(reader)
                    if (topics == null) {
                        throw unexpectedNull("topics", "topics", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required-field checks, so {"channels":[]} is read to its
        // end and then fails with missingProperty for topics.
        reader.endObject()
        if (channels == null) {
            throw missingProperty("channels", "channels", reader)
        }
        if (topics == null) {
            throw missingProperty("topics", "topics", reader)
        }
        return NotificationPreferencesDTO(
            channels = channels,
            topics = topics)
    }

    override fun toJson(writer: JsonWriter, value_: NotificationPreferencesDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channels")
        listAdapter.toJson(writer, value_.channels)
        writer.name("topics")
        listAdapter.toJson(writer, value_.topics)
        writer.endObject()
    }

    /**
     * The capacity 48 is the exact result length: 20 + 1 + 26 + 1 characters.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter").append('(').append("NotificationPreferencesDTO")
            .append(')')
    }
}
