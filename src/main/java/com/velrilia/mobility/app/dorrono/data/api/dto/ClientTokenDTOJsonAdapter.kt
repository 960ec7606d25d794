/*
 * Converts ClientTokenDTO to and from a JSON object with one clientToken key, handing the value to
 * a String adapter obtained from the supplied Moshi in the constructor. Reading and writing are
 * independent and keep no state between calls beyond the options and adapter fields.
 */
package com.velrilia.mobility.app.dorrono.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ClientTokenDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClientTokenDTO>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("clientToken")

    private val clientTokenAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "clientToken")

    override fun fromJson(reader: JsonReader): ClientTokenDTO? {
        var clientToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for clientToken and -1 for any other key, so unknown keys are
            // skipped along with their values; a missing or null clientToken leaves the field null
            // instead of failing.
            when (reader.selectName(options)) {
                0 -> clientToken = clientTokenAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ClientTokenDTO(
                clientToken = clientToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClientTokenDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientToken")
        clientTokenAdapter.toJson(writer, value_.clientToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ClientTokenDTO").append(')')
    }
}
