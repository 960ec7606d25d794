/*
 * Converts StopFavoriteDTO to and from a JSON object with the keys subscribeForAlerts and object,
 * the latter holding the stop. Both fields are required: an absent key fails with missingProperty
 * once the object is closed, and a JSON null fails with unexpectedNull. The derived stopId is
 * neither read nor written, because only the two constructor properties go through the adapters.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.io.IOException

class StopFavoriteDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StopFavoriteDTO>() {
    private val options: Options = Options.of("subscribeForAlerts", "object")

    /**
     * Uses the primitive boolean type, so this adapter is looked up for boolean rather than the
     * boxed Boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, setOf(),
            "subscribeForAlerts")

    /**
     * The Kotlin property is named stop while the JSON key is object; the error calls below name
     * both.
     */
    private val stopAdapter: JsonAdapter<StopDTO> = moshi.adapter(StopDTO::class.java, setOf(),
            "stop")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StopFavoriteDTO {
        var subscribeForAlerts: Boolean? = null
        var stop: StopDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> subscribeForAlerts = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("subscribeForAlerts", "subscribeForAlerts",
                                reader)
                1 -> stop = stopAdapter.fromJson(reader)
                        ?: throw unexpectedNull("stop", "object", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StopFavoriteDTO(
                subscribeForAlerts = subscribeForAlerts ?: throw missingProperty("subscribeForAlerts",
                        "subscribeForAlerts", reader),
                stop = stop ?: throw missingProperty("stop", "object", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: StopFavoriteDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscribeForAlerts")
        booleanAdapter.toJson(writer, value.subscribeForAlerts)
        writer.name("object")
        stopAdapter.toJson(writer, value.stop)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StopFavoriteDTO)"
}
