/*
 * Converts [RouteDTO] to and from JSON with twelve keys. fromJson stores every value in one array
 * indexed by the key's position in options, so four things must agree: the options order, the
 * index groups in the when, the list of required indices and the order of constructor arguments.
 * id, feedId, transitMode and directions are required; the other eight may be absent or null.
 * Unknown keys are skipped, and toJson writes all twelve names in options order.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

/**
 * The adapter Moshi's code generator makes for [RouteDTO] (@JsonClass(generateAdapter = true)), missing from the tree:
 * without it no trip or route can be read. color and textColor carry @HexColor and go through HexColorAdapter.
 */
class RouteDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RouteDTO>() {
    /**
     * Index map: 0 id, 1 feedId, 2 transitMode, 3 providerId, 4 agencyId, 5 shortName, 6 longName,
     * 7 color, 8 textColor, 9 directions, 10 alerts, 11 agency.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "feedId", "transitMode", "providerId", "agencyId", "shortName", "longName", "color", "textColor", "directions",
        "alerts", "agency",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "providerId")
    /**
     * Looks up the primitive int adapter under HexColor and wraps it with nullSafe(). A JSON null
     * for color or textColor then returns null without reaching the qualified adapter, and writing
     * a null Int emits null.
     */
    private val nullableHexColorIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!, Types.getFieldJsonQualifierAnnotations(RouteDTOJsonAdapter::class.java, "hexColorQualifier"), "color",
    ).nullSafe()
    /**
     * Required: a null result is turned into unexpectedNull in fromJson.
     */
    private val directionsAdapter: JsonAdapter<List<RouteDirectionDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RouteDirectionDTO::class.java), emptySet(), "directions")
    private val nullableAlertsAdapter: JsonAdapter<List<AlertDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AlertDTO::class.java), emptySet(), "alerts")

    /** Carries the @HexColor qualifier that nullableHexColorIntAdapter is looked up with. */
    @field:com.velrilia.app.base.utils.HexColor
    @Suppress("unused")
    private val hexColorQualifier: Int = 0

    override fun toString(): String = "GeneratedJsonAdapter(RouteDTO)"

    override fun fromJson(reader: JsonReader): RouteDTO {
        // Slot i holds the value for options name i. A null slot means the key was not seen or was
        // null, which only the optional slots allow.
        val v = arrayOfNulls<Any>(12)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val i = reader.selectName(options)) {
                // Error names come from options.strings() at the same index; for example, a null
                // at index 2 reports transitMode.
                0, 1, 2 -> v[i] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(options.strings()[i], options.strings()[i], reader)
                // agency, at index 11, is grouped with the other nullable strings even though it
                // is listed last.
                3, 4, 5, 6, 11 -> v[i] = nullableStringAdapter.fromJson(reader)
                7, 8 -> v[i] = nullableHexColorIntAdapter.fromJson(reader)
                9 -> v[i] = directionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("directions", "directions", reader)
                10 -> v[i] = nullableAlertsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the required indices are checked. For example, a body without transitMode fails
        // here with missingProperty for transitMode, even if every other key was read.
        for (i in intArrayOf(0, 1, 2, 9)) if (v[i] == null) throw Util.missingProperty(options.strings()[i], options.strings()[i], reader)
        // The List cast on v[9] cannot check element types at runtime. It holds because only
        // directionsAdapter ever writes that slot.
        @Suppress("UNCHECKED_CAST")
        return RouteDTO(v[0] as String, v[1] as String, v[2] as String, v[3] as String?, v[4] as String?, v[5] as String?,
            v[6] as String?, v[7] as Int?, v[8] as Int?, v[9] as List<RouteDirectionDTO>, v[10] as List<AlertDTO>?, v[11] as String?)
    }

    override fun toJson(writer: JsonWriter, value_: RouteDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Names are written in the same order as options; nulls in optional fields are passed to
        // the writer as null.
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("feedId"); stringAdapter.toJson(writer, value_.feedId)
        writer.name("transitMode"); stringAdapter.toJson(writer, value_.transitMode)
        writer.name("providerId"); nullableStringAdapter.toJson(writer, value_.providerId)
        writer.name("agencyId"); nullableStringAdapter.toJson(writer, value_.agencyId)
        writer.name("shortName"); nullableStringAdapter.toJson(writer, value_.shortName)
        writer.name("longName"); nullableStringAdapter.toJson(writer, value_.longName)
        writer.name("color"); nullableHexColorIntAdapter.toJson(writer, value_.color)
        writer.name("textColor"); nullableHexColorIntAdapter.toJson(writer, value_.textColor)
        writer.name("directions"); directionsAdapter.toJson(writer, value_.directions)
        writer.name("alerts"); nullableAlertsAdapter.toJson(writer, value_.alerts)
        writer.name("agency"); nullableStringAdapter.toJson(writer, value_.agency)
        writer.endObject()
    }
}
