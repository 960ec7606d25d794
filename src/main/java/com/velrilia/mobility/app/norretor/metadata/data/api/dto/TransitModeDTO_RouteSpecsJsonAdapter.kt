/*
 * Reads and writes TransitModeDTO.RouteSpecs as a JSON object for Moshi. fromJson walks the
 * object's names once and stores each known value in a nullable local. Only after endObject does
 * it build the data class. toJson writes both fields in a fixed order. The two field adapters are
 * looked up once, at construction, from the Moshi instance passed in.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitModeDTO_RouteSpecsJsonAdapter(moshi: Moshi) : JsonAdapter<TransitModeDTO.RouteSpecs>() {
    /**
     * The order here sets what selectName returns in fromJson: 0 is canFavorite and 1 is
     * canSubscribeForAlerts.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("canFavorite", "canSubscribeForAlerts")

    private val canFavoriteAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "canFavorite")

    /**
     * This uses the boxed Boolean type, so a JSON null is accepted and stored as null.
     */
    private val canSubscribeForAlertsAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canSubscribeForAlerts")

    override fun fromJson(reader: JsonReader): TransitModeDTO.RouteSpecs {
        var canFavorite: Boolean? = null
        var canSubscribeForAlerts: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // canFavorite is required. A present but null value fails here, while an
                    // absent one fails later, when the object is built.
                    canFavorite = canFavoriteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canFavorite",
                        "canFavorite", reader)
                }
                1 -> canSubscribeForAlerts = canSubscribeForAlertsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"canFavorite":true,"other":5} gives RouteSpecs(true, null), and {} throws
        // missingProperty for canFavorite.
        return TransitModeDTO.RouteSpecs(
            canFavorite = canFavorite ?: throw Util.missingProperty("canFavorite", "canFavorite", reader),
            canSubscribeForAlerts = canSubscribeForAlerts)
    }

    override fun toJson(writer: JsonWriter, value_: TransitModeDTO.RouteSpecs?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("canFavorite")
        canFavoriteAdapter.toJson(writer, value_.canFavorite)
        writer.name("canSubscribeForAlerts")
        canSubscribeForAlertsAdapter.toJson(writer, value_.canSubscribeForAlerts)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(47).append("GeneratedJsonAdapter(").append("TransitModeDTO.RouteSpecs")
            .append(')')
            .toString()
    }
}
