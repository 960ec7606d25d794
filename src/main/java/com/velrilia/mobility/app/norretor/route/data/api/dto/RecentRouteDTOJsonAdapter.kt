/*
 * Converts RecentRouteDTO to and from a JSON object whose single key "object" holds a route.
 * fromJson skips every other key and requires "object" to be present and non-null. toJson writes
 * that key through the RouteDTO adapter.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RecentRouteDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecentRouteDTO>() {
    /**
     * Only "object" is recognised, at index 0; the JSON name differs from the Kotlin property
     * route.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("object")

    private val routeDTOAdapter: JsonAdapter<RouteDTO> = moshi.adapter(RouteDTO::class.java,
        emptySet(), "route")

    override fun fromJson(reader: JsonReader): RecentRouteDTO {
        reader.beginObject()
        var route: RouteDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The error names both the property (route) and the JSON key (object), so a
                    // message can be traced from either side.
                    route = routeDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route",
                        "object", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "object", such as {}, fails here after all its keys are skipped.
        return RecentRouteDTO(
            route = route ?: throw Util.missingProperty("route", "object", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecentRouteDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to" +
            " write nullable values.")
        writer.beginObject()
        writer.name("object")
        routeDTOAdapter.toJson(writer, value_.route)
        writer.endObject()
    }

    /**
     * 36 is the exact length of "GeneratedJsonAdapter(RecentRouteDTO)".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RecentRouteDTO").append(')')
    }
}
