/*
 * Reads and writes TransitModeDTO.StopSpecs as a JSON object for Moshi. fromJson scans names in
 * whatever order they arrive, skips unknown ones and keeps the last value seen for each known name
 * in a nullable local. Only after endObject does it check that the required iconUrl and
 * canFavorite were seen. toJson emits all three fields in declaration order.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitModeDTO_StopSpecsJsonAdapter(moshi: Moshi) : JsonAdapter<TransitModeDTO.StopSpecs>() {
    /**
     * Positions map to the when branches: 0 is iconUrl, 1 is canFavorite and 2 is
     * canSubscribeForAlerts, and any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iconUrl", "canFavorite", "canSubscribeForAlerts")

    private val iconUrlAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "iconUrl")

    private val canFavoriteAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "canFavorite")

    /**
     * This uses the boxed Boolean adapter, so null is a legal value for the optional field.
     */
    private val canSubscribeForAlertsAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canSubscribeForAlerts")

    override fun fromJson(reader: JsonReader): TransitModeDTO.StopSpecs {
        var iconUrl: String? = null
        var canFavorite: Boolean? = null
        var canSubscribeForAlerts: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null iconUrl fails at once through unexpectedNull.
                    iconUrl = iconUrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
                        "iconUrl", reader)
                }
                1 -> {
                    canFavorite = canFavoriteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canFavorite",
                        "canFavorite", reader)
                }
                // There is no null check here, so an absent or a null value both leave this null.
                2 -> canSubscribeForAlerts = canSubscribeForAlertsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"iconUrl":"a","canFavorite":false} gives StopSpecs("a", false, null), and
        // leaving out iconUrl throws missingProperty.
        return TransitModeDTO.StopSpecs(
            iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
            canFavorite = canFavorite ?: throw Util.missingProperty("canFavorite", "canFavorite", reader),
            canSubscribeForAlerts = canSubscribeForAlerts)
    }

    override fun toJson(writer: JsonWriter, value_: TransitModeDTO.StopSpecs?) {
        // This rejects a null value, so callers writing nullable stops must wrap the adapter with
        // nullSafe().
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("iconUrl")
        iconUrlAdapter.toJson(writer, value_.iconUrl)
        writer.name("canFavorite")
        canFavoriteAdapter.toJson(writer, value_.canFavorite)
        writer.name("canSubscribeForAlerts")
        // Whether a null here appears in the output depends on the writer's serializeNulls
        // setting.
        canSubscribeForAlertsAdapter.toJson(writer, value_.canSubscribeForAlerts)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(46).append("GeneratedJsonAdapter(").append("TransitModeDTO.StopSpecs")
            .append(')')
            .toString()
    }
}
