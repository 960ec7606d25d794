/*
 * Reads and writes TransitModeDTO with Moshi. Delegates for each field type are fetched once in
 * the constructor. fromJson fills one local per known key and builds the DTO after the object
 * closes, and toJson writes the twelve keys in the order of options. type, name, color, textColor,
 * lineStyle and iconUrl are required; action, booking, stop, route, zone and description may be
 * null or absent. Unlike the vehicle adapter, both colors here are non-null ints, so a null or
 * missing color fails the read.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The adapter Moshi's code generator makes for [TransitModeDTO] (@JsonClass(generateAdapter = true)),
 * missing from the tree: without it no metadata response can be read. color and textColor carry the
 * @HexColor qualifier, so they go through HexColorAdapter ("#rrggbb" / "#aarrggbb").
 */
class TransitModeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TransitModeDTO>() {
    /**
     * This order fixes the indices selectName returns, and the numbered branches of fromJson rely
     * on them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "name", "color", "textColor", "lineStyle", "iconUrl", "action", "booking", "stop", "route",
        "zone", "description",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Asks for the primitive int type, with the qualifier set read reflectively off
     * hexColorIntAdapterQualifier; the !! holds because Int has a primitive class. Renaming that
     * field makes construction fail.
     */
    private val hexColorIntAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        Types.getFieldJsonQualifierAnnotations(TransitModeDTOJsonAdapter::class.java, "hexColorIntAdapterQualifier"),
        "color",
    )

    private val lineStyleAdapter: JsonAdapter<TransitModeDTO.LineStyle> =
        moshi.adapter(TransitModeDTO.LineStyle::class.java, emptySet(), "lineStyle")

    /**
     * Shared by the two optional text keys, action and description.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "action")

    /**
     * booking, stop, route and zone are nested objects read by their own adapters from the same
     * Moshi instance, and each may be null.
     */
    private val nullableBookingAdapter: JsonAdapter<BookingDTO?> =
        moshi.adapter(BookingDTO::class.java, emptySet(), "booking")

    private val nullableStopSpecsAdapter: JsonAdapter<TransitModeDTO.StopSpecs?> =
        moshi.adapter(TransitModeDTO.StopSpecs::class.java, emptySet(), "stop")

    private val nullableRouteSpecsAdapter: JsonAdapter<TransitModeDTO.RouteSpecs?> =
        moshi.adapter(TransitModeDTO.RouteSpecs::class.java, emptySet(), "route")

    private val nullableZoneSpecsAdapter: JsonAdapter<TransitModeDTO.OnDemandZoneSpecs?> =
        moshi.adapter(TransitModeDTO.OnDemandZoneSpecs::class.java, emptySet(), "zone")

    /** Carries the @HexColor qualifier that hexColorIntAdapter is looked up with. */
    @field:com.velrilia.app.base.utils.HexColor
    @Suppress("unused")
    private val hexColorIntAdapterQualifier: Int = 0

    override fun toString(): String = "GeneratedJsonAdapter(TransitModeDTO)"

    override fun fromJson(reader: JsonReader): TransitModeDTO {
        var type: String? = null
        var name: String? = null
        var color: Int? = null
        var textColor: Int? = null
        var lineStyle: TransitModeDTO.LineStyle? = null
        var iconUrl: String? = null
        var action: String? = null
        var booking: BookingDTO? = null
        var stop: TransitModeDTO.StopSpecs? = null
        var route: TransitModeDTO.RouteSpecs? = null
        var zone: TransitModeDTO.OnDemandZoneSpecs? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key that is present but null throws here, naming the key. Keys that
                // never appeared are caught by the checks after endObject.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // A null from the qualified delegate is treated like a JSON null and fails.
                2 -> color = hexColorIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                3 -> textColor = hexColorIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                4 -> lineStyle = lineStyleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lineStyle", "lineStyle", reader)
                // iconUrl uses the same non-null String delegate as type and name.
                5 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
                6 -> action = nullableStringAdapter.fromJson(reader)
                7 -> booking = nullableBookingAdapter.fromJson(reader)
                8 -> stop = nullableStopSpecsAdapter.fromJson(reader)
                9 -> route = nullableRouteSpecsAdapter.fromJson(reader)
                10 -> zone = nullableZoneSpecsAdapter.fromJson(reader)
                11 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Name and value are skipped together, so the reader stays aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required locals are checked in argument order, so when several keys are missing, the
        // error names the first of them, for example type before name.
        return TransitModeDTO(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            color = color ?: throw Util.missingProperty("color", "color", reader),
            textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
            lineStyle = lineStyle ?: throw Util.missingProperty("lineStyle", "lineStyle", reader),
            iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
            action = action,
            booking = booking,
            stop = stop,
            route = route,
            zone = zone,
            description = description,
        )
    }

    /**
     * All twelve names are written in options order. Optional values are handed to their delegates
     * even when null, so how a null comes out depends on those delegates and the writer.
     */
    override fun toJson(writer: JsonWriter, value_: TransitModeDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("color")
        hexColorIntAdapter.toJson(writer, value_.color)
        writer.name("textColor")
        hexColorIntAdapter.toJson(writer, value_.textColor)
        writer.name("lineStyle")
        lineStyleAdapter.toJson(writer, value_.lineStyle)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value_.action)
        writer.name("booking")
        nullableBookingAdapter.toJson(writer, value_.booking)
        writer.name("stop")
        nullableStopSpecsAdapter.toJson(writer, value_.stop)
        writer.name("route")
        nullableRouteSpecsAdapter.toJson(writer, value_.route)
        writer.name("zone")
        nullableZoneSpecsAdapter.toJson(writer, value_.zone)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
