/*
 * Converts HistoricalStopDTO to and from a JSON object. Each field type is read and written by a
 * delegate adapter that is resolved once from the given Moshi when the adapter is constructed.
 * fromJson matches key names against a fixed option table, collects the values into nullable
 * locals, and only then builds the DTO, rejecting required fields that are null or missing. toJson
 * writes all twelve names in the same order as that table.
 */
package com.velrilia.mobility.app.norretor.stop.data.storage.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO

class HistoricalStopDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoricalStopDTO>() {
    /**
     * The position of each name here must match the when branches 0 to 11 in fromJson. If one
     * changes without the other, values land in the wrong fields. selectName returns -1 for any
     * name not in this table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "feedId", "name", "code", "description", "location", "parkingPlaces",
        "properties", "transitMode", "iconUrl", "canFavorite", "isFavorite"
    )

    /**
     * This one adapter serves every non-null string field. Null results are rejected by the checks
     * in fromJson, not by the adapter itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    /**
     * Resolves the same String type as stringAdapter but is typed String?, so a JSON null for code
     * or description is stored as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "code"
    )

    private val coordinateDTOAdapter: JsonAdapter<CoordinateDTO> = moshi.adapter(
        CoordinateDTO::class.java, emptySet(), "location"
    )

    /**
     * javaObjectType asks for the boxed Integer, so a JSON null can come back as a null
     * parkingPlaces value.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "parkingPlaces"
    )

    /**
     * A parameterized List<String> type, so each element of properties is read and written as a
     * string.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
        List::class.java, String::class.java
    ), emptySet(), "properties")

    /**
     * Shared by canFavorite and isFavorite.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "canFavorite"
    )

    /**
     * Required fields are checked twice. A key that is present with a null value throws
     * unexpectedNull right away, for example {"id":null}. A key that is absent throws
     * missingProperty after the whole object has been read, for example {} fails on id. If a key
     * appears twice, the last value wins.
     */
    override fun fromJson(reader: JsonReader): HistoricalStopDTO {
        var id: String? = null
        var feedId: String? = null
        var name: String? = null
        var code: String? = null
        var description: String? = null
        var location: CoordinateDTO? = null
        var parkingPlaces: Int? = null
        var properties: List<String>? = null
        var transitMode: String? = null
        var iconUrl: String? = null
        var canFavorite: Boolean? = null
        var isFavorite: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )

                1 -> feedId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "feedId", "feedId", reader
                )

                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name", reader
                )

                // Code, description and parkingPlaces are not checked, so an absent key and a JSON
                // null both leave them null.
                3 -> code = nullableStringAdapter.fromJson(reader)
                4 -> description = nullableStringAdapter.fromJson(reader)
                5 -> location = coordinateDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "location",
                    "location",
                    reader
                )

                6 -> parkingPlaces = nullableIntegerAdapter.fromJson(reader)
                7 -> properties = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "properties",
                    "properties",
                    reader
                )

                8 -> transitMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "transitMode",
                    "transitMode",
                    reader
                )

                9 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "iconUrl", "iconUrl", reader
                )

                10 -> canFavorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "canFavorite",
                    "canFavorite",
                    reader
                )

                11 -> isFavorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isFavorite",
                    "isFavorite",
                    reader
                )

                -1 -> {
                    // Both the name and its value are skipped, so the reader is left at the next
                    // key and unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before any missing-field check runs. The error reported is for the
        // first missing field in constructor argument order.
        reader.endObject()
        return HistoricalStopDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            feedId = feedId ?: throw Util.missingProperty("feedId", "feedId", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            code = code,
            description = description,
            location = location ?: throw Util.missingProperty("location", "location", reader),
            parkingPlaces = parkingPlaces,
            properties = properties ?: throw Util.missingProperty(
                "properties", "properties", reader
            ),
            transitMode = transitMode ?: throw Util.missingProperty(
                "transitMode", "transitMode", reader
            ),
            iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
            canFavorite = canFavorite ?: throw Util.missingProperty(
                "canFavorite", "canFavorite", reader
            ),
            isFavorite = isFavorite ?: throw Util.missingProperty(
                "isFavorite", "isFavorite", reader
            )
        )
    }

    /**
     * A null DTO is refused here. Callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, dto: HistoricalStopDTO?) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether a null optional field appears in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, dto.id)
        writer.name("feedId")
        stringAdapter.toJson(writer, dto.feedId)
        writer.name("name")
        stringAdapter.toJson(writer, dto.name)
        writer.name("code")
        nullableStringAdapter.toJson(writer, dto.code)
        writer.name("description")
        nullableStringAdapter.toJson(writer, dto.description)
        writer.name("location")
        coordinateDTOAdapter.toJson(writer, dto.location)
        writer.name("parkingPlaces")
        nullableIntegerAdapter.toJson(writer, dto.parkingPlaces)
        writer.name("properties")
        listOfStringAdapter.toJson(writer, dto.properties)
        writer.name("transitMode")
        stringAdapter.toJson(writer, dto.transitMode)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, dto.iconUrl)
        writer.name("canFavorite")
        booleanAdapter.toJson(writer, dto.canFavorite)
        writer.name("isFavorite")
        booleanAdapter.toJson(writer, dto.isFavorite)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact length of "GeneratedJsonAdapter(HistoricalStopDTO)": 21 + 17
     * + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("HistoricalStopDTO").append(')')
    }
}
