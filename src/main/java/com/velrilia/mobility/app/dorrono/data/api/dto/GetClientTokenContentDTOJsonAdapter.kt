/*
 * Reads and writes GetClientTokenContentDTO as a JSON object whose content value goes to the
 * ClientTokenDTO adapter obtained from Moshi, so the inner clientToken is parsed by that nested
 * adapter. Unlike the inner token, content is mandatory, and reading enforces this with two
 * separate errors.
 */
package com.velrilia.mobility.app.dorrono.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class GetClientTokenContentDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GetClientTokenContentDTO>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("content")

    private val contentAdapter: JsonAdapter<ClientTokenDTO> =
            moshi.adapter<ClientTokenDTO>(ClientTokenDTO::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): GetClientTokenContentDTO? {
        var content: ClientTokenDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under content throws at once through Util.unexpectedNull, so
                    // content is never assigned null here.
                    content = contentAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("content", "content", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, content is still null after the loop and Util.missingProperty
        // throws; for example, in {"other":1} the key is skipped and reading then fails here.
        return GetClientTokenContentDTO(
                content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetClientTokenContentDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GetClientTokenContentDTO").append(')')
    }
}
