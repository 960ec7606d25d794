/*
 * Converts WelriRoMigrateExistingSessionDTO to and from a JSON object with one required string
 * under awsToken. fromJson scans every key, stores awsToken, skips all others and builds the DTO
 * after endObject. toJson writes that single entry.
 */
package com.velrilia.app.user.token.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WelriRoMigrateExistingSessionDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<WelriRoMigrateExistingSessionDTO>() {

    /**
     * The table holds only awsToken, so any other key reaches the -1 branch and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("awsToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "awsToken")

    override fun fromJson(reader: JsonReader): WelriRoMigrateExistingSessionDTO {
        var awsToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    awsToken = this.stringAdapter.fromJson(reader)
                    if (awsToken == null) {
                        // An explicit null fails here with the reader's path, which separates it
                        // from an absent key.
                        throw Util.unexpectedNull("awsToken", "awsToken", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent awsToken, as in {} or an object of only unknown keys, leaves the local null
        // and throws missingProperty.
        return WelriRoMigrateExistingSessionDTO(
            awsToken = awsToken ?: throw Util.missingProperty("awsToken", "awsToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WelriRoMigrateExistingSessionDTO?) {
        // A null DTO is refused outright, so toJson never writes a bare JSON null for this type.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("awsToken")
        this.stringAdapter.toJson(writer, value_.awsToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WelriRoMigrateExistingSessionDTO)"
}
