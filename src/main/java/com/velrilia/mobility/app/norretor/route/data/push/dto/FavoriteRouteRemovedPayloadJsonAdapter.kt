/*
 * Reads and writes FavoriteRouteRemovedPayload as a JSON object with one required string,
 * routeName. fromJson loops over the keys and keeps the value whose key matches index 0. It skips
 * every other key and its value, then throws if routeName was missing or explicit null. toJson
 * refuses a null payload and writes the single field.
 */
package com.velrilia.mobility.app.norretor.route.data.push.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("unused")
class FavoriteRouteRemovedPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<FavoriteRouteRemovedPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("routeName")

    private val routeNameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "routeName")

    override fun fromJson(reader: JsonReader): FavoriteRouteRemovedPayload {
        var routeName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, while an absent key only fails after the
                // whole object has been read.
                0 -> routeName = routeNameAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("routeName", "routeName", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FavoriteRouteRemovedPayload(
            routeName = routeName ?: throw Util.missingProperty("routeName", "routeName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FavoriteRouteRemovedPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("routeName")
        routeNameAdapter.toJson(writer, value_.routeName)
        writer.endObject()
    }

    /**
     * The capacity of 49 matches "GeneratedJsonAdapter(FavoriteRouteRemovedPayload)": 21
     * characters, plus 27, plus 1.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("FavoriteRouteRemovedPayload").append(')')
    }
}
