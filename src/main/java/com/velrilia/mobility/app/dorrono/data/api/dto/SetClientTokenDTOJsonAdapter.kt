/*
 * Converts SetClientTokenDTO to and from a JSON object with one clientToken key, handing the
 * string value to a Moshi String adapter. Unlike the ClientTokenDTO adapter, it treats the token
 * as mandatory: reading fails if the key is absent or its value is null, so every object it
 * returns carries a token.
 */
package com.velrilia.mobility.app.dorrono.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class SetClientTokenDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SetClientTokenDTO>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("clientToken")

    private val clientTokenAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "clientToken")

    override fun fromJson(reader: JsonReader): SetClientTokenDTO? {
        var clientToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 matches clientToken, and -1 covers any other key, which is skipped together
            // with its value so that extra fields do not break parsing.
            when (reader.selectName(options)) {
                0 -> {
                    clientToken = clientTokenAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("clientToken", "clientToken", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SetClientTokenDTO(
                clientToken = clientToken ?: throw Util.missingProperty("clientToken", "clientToken",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetClientTokenDTO?) {
        // Writing a null DTO throws instead of emitting JSON null; callers that need null output
        // must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientToken")
        clientTokenAdapter.toJson(writer, value_.clientToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SetClientTokenDTO").append(')')
    }
}
