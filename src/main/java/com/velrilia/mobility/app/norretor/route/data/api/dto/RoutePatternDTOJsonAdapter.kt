/*
 * Converts RoutePatternDTO to and from JSON with Moshi. Each of the four keys route, stops,
 * geometry and direction is handed to an adapter for its type, taken from the given Moshi. Reading
 * gathers values into nullable locals while scanning the object and builds the DTO only after the
 * closing brace, so key order in the input does not matter. Writing emits the same four keys in a
 * fixed order.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO

class RoutePatternDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RoutePatternDTO>() {
    /**
     * The index of each name here is what selectName returns, so the order must stay in step with
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("route", "stops", "geometry", "direction")

    private val routeAdapter: JsonAdapter<RouteDTO> = moshi.adapter(RouteDTO::class.java, emptySet(), "route")
    private val stopsAdapter: JsonAdapter<List<StopDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StopDTO::class.java), emptySet(), "stops")
    private val geometryAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "geometry")
    private val directionAdapter: JsonAdapter<RoutePatternDTO.DirectionDTO> =
        moshi.adapter(RoutePatternDTO.DirectionDTO::class.java, emptySet(), "direction")

    override fun fromJson(reader: JsonReader): RoutePatternDTO {
        reader.beginObject()
        var route: RouteDTO? = null
        var stops: List<StopDTO>? = null
        var geometry: String? = null
        var direction: RoutePatternDTO.DirectionDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped along with its value, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // route, stops and direction reject an explicit JSON null at once; if a key
                // appears twice, the later value replaces the earlier one.
                0 -> route = routeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route", "route", reader)
                1 -> stops = stopsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stops", "stops", reader)
                // geometry is the only nullable field, so a null or absent value stays null
                // instead of failing.
                2 -> geometry = geometryAdapter.fromJson(reader)
                3 -> direction = directionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("direction", "direction", reader)
            }
        }
        reader.endObject()
        // A required key that never appeared leaves its local null and fails here with a
        // missing-property error; an object holding only route and stops fails on direction.
        return RoutePatternDTO(
            route = route ?: throw Util.missingProperty("route", "route", reader),
            stops = stops ?: throw Util.missingProperty("stops", "stops", reader),
            geometry = geometry,
            direction = direction ?: throw Util.missingProperty("direction", "direction", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RoutePatternDTO?) {
        // A null value is rejected rather than written; the message points to nullSafe() for
        // nullable use.
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("route")
        routeAdapter.toJson(writer, value_.route)
        writer.name("stops")
        stopsAdapter.toJson(writer, value_.stops)
        writer.name("geometry")
        geometryAdapter.toJson(writer, value_.geometry)
        writer.name("direction")
        directionAdapter.toJson(writer, value_.direction)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${
        "RoutePatternDTO"
    })"
}
