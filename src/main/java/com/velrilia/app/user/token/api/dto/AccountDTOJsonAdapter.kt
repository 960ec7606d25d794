/*
 * Maps AccountDTO to and from a JSON object whose only recognized key is accountId. fromJson loops
 * over every key, reads accountId through the string adapter and skips anything else, then builds
 * the DTO after endObject. toJson writes a single-key object.
 */
package com.velrilia.app.user.token.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AccountDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accountId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "accountId")

    override fun fromJson(reader: JsonReader): AccountDTO {
        var accountId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    accountId = this.stringAdapter.fromJson(reader)
                    if (accountId == null) {
                        // An explicit null for accountId throws right away with the reader's path,
                        // whereas an absent key is only detected after the loop.
                        throw Util.unexpectedNull("accountId", "accountId", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {} or an object holding only unknown keys, accountId stays null and missingProperty
        // throws.
        return AccountDTO(
            accountId = accountId ?: throw Util.missingProperty("accountId", "accountId",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountId")
        this.stringAdapter.toJson(writer, value_.accountId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AccountDTO)"
}
