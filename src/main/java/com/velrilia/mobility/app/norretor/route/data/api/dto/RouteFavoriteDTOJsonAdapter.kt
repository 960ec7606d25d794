/*
 * Converts RouteFavoriteDTO to and from JSON through Moshi. fromJson walks the object's keys and
 * fills two nullable locals. It builds the DTO only after endObject, and throws if either field
 * was absent or explicit null. toJson writes both fields in a fixed order and uses the wire name
 * "object" for the route. The nested Boolean and RouteDTO adapters are fetched once in the
 * constructor and reused for every call.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("unused")
class RouteFavoriteDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RouteFavoriteDTO>() {
    /**
     * selectName returns the index of the matching key here: 0 for subscribeForAlerts, 1 for
     * object, and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subscribeForAlerts", "object")

    private val subscribeForAlertsAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "subscribeForAlerts")

    private val routeAdapter: JsonAdapter<RouteDTO> =
        moshi.adapter(RouteDTO::class.java, emptySet(), "route")

    override fun fromJson(reader: JsonReader): RouteFavoriteDTO {
        var subscribeForAlerts: Boolean? = null
        var route: RouteDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> subscribeForAlerts = subscribeForAlertsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subscribeForAlerts", "subscribeForAlerts",
                            reader)
                1 -> route = routeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route",
                    "object", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RouteFavoriteDTO(
            subscribeForAlerts = subscribeForAlerts ?: throw Util.missingProperty("subscribeForAlerts", "subscribeForAlerts", reader),
            route = route ?: throw Util.missingProperty("route", "object", reader)
        )
    }

    /**
     * A null value is refused; callers that need nulls wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RouteFavoriteDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscribeForAlerts")
        subscribeForAlertsAdapter.toJson(writer, value_.subscribeForAlerts)
        writer.name("object")
        routeAdapter.toJson(writer, value_.route)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length of "GeneratedJsonAdapter(RouteFavoriteDTO)": 21
     * characters, then 16, then 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RouteFavoriteDTO").append(')')
    }
}
