/*
 * Converts [StopDepartureDTO.RouteDTO] to and from JSON. Of its eight keys, id, feedId, color,
 * textColor and transitMode are required and non-null, so a departure's route without colors is
 * rejected, unlike in TripRouteDTOJsonAdapter and RouteDTOJsonAdapter. longName, shortName and
 * alerts are optional. Colors go through the HexColor-qualified int adapter found via the
 * colorQualifier field. fromJson collects keys into locals, skips unknown ones and validates after
 * endObject; toJson writes the eight names in options order.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.HexColor
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

/**
 * The adapter Moshi's code generator makes for [StopDepartureDTO.RouteDTO] (missing from the tree, written
 * like StopDepartureDTO_TripDTOJsonAdapter): without it no stop departure can be read. color and textColor
 * carry the @HexColor qualifier.
 */
class StopDepartureDTO_RouteDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StopDepartureDTO.RouteDTO>() {
    /**
     * Positions 0 to 7 are the indices that the when in fromJson matches; for example, 6 is
     * transitMode.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "feedId", "longName", "shortName", "color", "textColor", "transitMode", "alerts")

    /**
     * Shared by id, feedId and transitMode, each of which rejects null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "longName")

    /**
     * Its result is still checked for null in fromJson, so a JSON null for color or textColor
     * raises unexpectedNull.
     */
    private val hexColorAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        Types.getFieldJsonQualifierAnnotations(StopDepartureDTO_RouteDTOJsonAdapter::class.java, "colorQualifier"),
        "color",
    )

    /**
     * alerts is the only list here and the only key besides the two names that may be null.
     */
    private val alertsAdapter: JsonAdapter<List<AlertDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AlertDTO::class.java), emptySet(), "alerts")

    /** Carries the @HexColor qualifier that hexColorAdapter is looked up with. */
    @field:HexColor
    @Suppress("unused")
    private val colorQualifier: Int = 0

    override fun toString(): String = "GeneratedJsonAdapter(StopDepartureDTO.RouteDTO)"

    /**
     * For example, an object with id, feedId, color and textColor but no transitMode reads fully
     * and then throws missingProperty for transitMode.
     */
    override fun fromJson(reader: JsonReader): StopDepartureDTO.RouteDTO {
        var id: String? = null
        var feedId: String? = null
        var longName: String? = null
        var shortName: String? = null
        var color: Int? = null
        var textColor: Int? = null
        var transitMode: String? = null
        var alerts: List<AlertDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key (-1) has its name and value skipped; an explicit null on a required
            // key throws immediately.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> feedId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedId", "feedId", reader)
                2 -> longName = nullableStringAdapter.fromJson(reader)
                3 -> shortName = nullableStringAdapter.fromJson(reader)
                4 -> color = hexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                5 -> textColor = hexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                6 -> transitMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transitMode", "transitMode", reader)
                7 -> alerts = alertsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys that never appeared are reported here, in constructor-argument order,
        // stopping at the first one missing.
        return StopDepartureDTO.RouteDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            feedId = feedId ?: throw Util.missingProperty("feedId", "feedId", reader),
            longName = longName,
            shortName = shortName,
            color = color ?: throw Util.missingProperty("color", "color", reader),
            textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
            transitMode = transitMode ?: throw Util.missingProperty("transitMode", "transitMode", reader),
            alerts = alerts,
        )
    }

    override fun toJson(writer: JsonWriter, value_: StopDepartureDTO.RouteDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("feedId")
        stringAdapter.toJson(writer, value_.feedId)
        writer.name("longName")
        nullableStringAdapter.toJson(writer, value_.longName)
        writer.name("shortName")
        nullableStringAdapter.toJson(writer, value_.shortName)
        writer.name("color")
        hexColorAdapter.toJson(writer, value_.color)
        writer.name("textColor")
        hexColorAdapter.toJson(writer, value_.textColor)
        writer.name("transitMode")
        stringAdapter.toJson(writer, value_.transitMode)
        // A null alerts value is written as null, so its name appears only if the writer
        // serializes nulls.
        writer.name("alerts")
        alertsAdapter.toJson(writer, value_.alerts)
        writer.endObject()
    }
}
