/*
 * Converts between JSON and [TripRouteDTO]. Only id and feedId are required; the names, both
 * colors and the alert list are optional and stay null when absent. The color adapter is looked up
 * through the annotation on the colorQualifier field, so that field's name must match the string
 * passed to getFieldJsonQualifierAnnotations. fromJson gathers keys into locals, ignores unknown
 * ones and validates the required keys after the object ends. toJson writes all seven names in a
 * fixed order.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

/**
 * The adapter Moshi's code generator makes for [TripRouteDTO] (@JsonClass(generateAdapter = true)),
 * missing from the tree: without it no journey leg with a trip can be read. color and textColor carry
 * the @HexColor qualifier (nullable: HexColorAdapter.fromJsonNullable).
 */
class TripRouteDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TripRouteDTO>() {
    /**
     * selectName returns these positions, 0 for id through 6 for alerts, and the branches in
     * fromJson are numbered to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "feedId", "shortName", "longName", "color", "textColor", "alerts")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "shortName")

    /**
     * Int::class.javaObjectType asks for the boxed type so the adapter can return null. color and
     * textColor both use it, so a JSON null leaves the field null instead of throwing.
     */
    private val nullableHexColorAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        Types.getFieldJsonQualifierAnnotations(TripRouteDTOJsonAdapter::class.java, "colorQualifier"),
        "color",
    )

    /**
     * The list type is built with Types.newParameterizedType because a Kotlin class literal cannot
     * carry the element type. A null result is kept, so alerts may be null rather than empty.
     */
    private val alertsAdapter: JsonAdapter<List<AlertDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AlertDTO::class.java), emptySet(), "alerts")

    /** Carries the @HexColor qualifier that nullableHexColorAdapter is looked up with. */
    @field:com.velrilia.app.base.utils.HexColor
    @Suppress("unused")
    private val colorQualifier: Int? = null

    override fun toString(): String = "GeneratedJsonAdapter(TripRouteDTO)"

    override fun fromJson(reader: JsonReader): TripRouteDTO {
        var id: String? = null
        var feedId: String? = null
        var shortName: String? = null
        var longName: String? = null
        var color: Int? = null
        var textColor: Int? = null
        var alerts: List<AlertDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys (-1) have both their name and their value skipped. Only id and feedId
            // throw on an explicit null.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> feedId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedId", "feedId", reader)
                2 -> shortName = nullableStringAdapter.fromJson(reader)
                3 -> longName = nullableStringAdapter.fromJson(reader)
                4 -> color = nullableHexColorAdapter.fromJson(reader)
                5 -> textColor = nullableHexColorAdapter.fromJson(reader)
                6 -> alerts = alertsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // After endObject, a still-null id or feedId means the key was absent, which is reported
        // through missingProperty. Every other field passes through as read, including null.
        return TripRouteDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            feedId = feedId ?: throw Util.missingProperty("feedId", "feedId", reader),
            shortName = shortName,
            longName = longName,
            color = color,
            textColor = textColor,
            alerts = alerts,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripRouteDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("feedId")
        stringAdapter.toJson(writer, value_.feedId)
        writer.name("shortName")
        nullableStringAdapter.toJson(writer, value_.shortName)
        writer.name("longName")
        nullableStringAdapter.toJson(writer, value_.longName)
        writer.name("color")
        nullableHexColorAdapter.toJson(writer, value_.color)
        writer.name("textColor")
        nullableHexColorAdapter.toJson(writer, value_.textColor)
        // A null alerts value is written as null, so whether the name appears depends on the
        // writer's serializeNulls setting.
        writer.name("alerts")
        alertsAdapter.toJson(writer, value_.alerts)
        writer.endObject()
    }
}
