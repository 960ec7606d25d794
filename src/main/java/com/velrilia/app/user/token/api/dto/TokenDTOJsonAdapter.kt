/*
 * Reads and writes TokenDTO as a JSON object that holds one required string under token. fromJson
 * iterates over all keys, keeps the value for token and discards the rest, then constructs the DTO
 * once the object is closed. toJson writes the single token entry.
 */
package com.velrilia.app.user.token.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TokenDTO>() {
    /**
     * This one-name table makes selectName return 0 for token and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): TokenDTO {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    token = this.stringAdapter.fromJson(reader)
                    if (token == null) {
                        // A JSON null is rejected here, so the constructor below never receives
                        // null from a present key.
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If token appears twice, the later value has replaced the earlier one. If it never
        // appears, missingProperty throws here.
        return TokenDTO(
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        this.stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TokenDTO)"
}
