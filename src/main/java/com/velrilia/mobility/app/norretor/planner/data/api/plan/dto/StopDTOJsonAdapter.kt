/*
 * Converts StopDTO to and from a JSON object with three required strings and an optional alert
 * list. fromJson gathers values into locals while reading keys in any order and skips unknown
 * keys. It builds the DTO after endObject, so missing required keys can still be reported. toJson
 * emits the four fields in a fixed order.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

public class StopDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StopDTO>() {
    /**
     * The array positions give the selectName indices 0 to 3 that fromJson handles.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "feedId", "name", "alerts")

    /**
     * One non-null String adapter serves id, feedId and name, so all three reject a JSON null in
     * the same way.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Nullable list type, so a null alerts value passes through unchecked.
     */
    private val alertsAdapter: JsonAdapter<List<AlertDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AlertDTO::class.java), emptySet(), "alerts")

    override fun fromJson(reader: JsonReader): StopDTO {
        var id: String? = null
        var feedId: String? = null
        var name: String? = null
        var alerts: List<AlertDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    feedId = stringAdapter.fromJson(reader)
                    if (feedId == null) {
                        throw unexpectedNull("feedId", "feedId", reader)
                    }
                }

                2 -> {
                    // An empty string is accepted as a name; only null is rejected.
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw unexpectedNull("name", "name", reader)
                    }
                }

                3 -> alerts = alertsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required field not seen during the loop throws missingProperty here. Only the first
        // absent one is reported, checked in the order id, feedId, name.
        return StopDTO(
            id = id ?: throw missingProperty("id", "id", reader),
            feedId = feedId ?: throw missingProperty("feedId", "feedId", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            alerts = alerts,
        )
    }

    override fun toJson(writer: JsonWriter, value_: StopDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("feedId")
        stringAdapter.toJson(writer, value_.feedId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("alerts")
        alertsAdapter.toJson(writer, value_.alerts)
        writer.endObject()
    }

    /**
     * 29 is the exact length: 21 for the prefix, 7 for StopDTO and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("StopDTO").append(')')
    }
}
