/*
 * Converts PasswordDTO to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson walks the object's keys once, matches each against a fixed options table by index, and
 * keeps values in local nullables. It builds the DTO only after endObject, so a null or missing
 * newPassword is reported while oldPassword may be absent or null. toJson always writes both keys
 * and hands oldPassword, null or not, to the nullable adapter.
 */
package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PasswordDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordDTO>() {
    /**
     * Index order here fixes the when branches below: 0 is newPassword and 1 is oldPassword, and
     * selectName gives -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("newPassword", "oldPassword")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "newPassword")

    /**
     * Typed as nullable, so a JSON null for oldPassword is kept as null instead of being rejected
     * the way newPassword is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "oldPassword")

    override fun fromJson(reader: JsonReader): PasswordDTO {
        var newPassword: String? = null
        var oldPassword: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    newPassword = this.stringAdapter.fromJson(reader)
                    // An explicit null for newPassword fails here, with the key and the reader's
                    // path, before the loop ends.
                    if (newPassword == null) {
                        throw Util.unexpectedNull("newPassword", "newPassword",
                            reader)
                    }
                }
                1 -> oldPassword = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognized keys are skipped, name and value, so extra fields in the input
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If a key appears twice, the last value read wins because each branch overwrites its
        // local; if newPassword never appears, missingProperty throws.
        return PasswordDTO(
            newPassword = newPassword ?: throw Util.missingProperty("newPassword",
                "newPassword", reader),
            oldPassword = oldPassword
        )
    }

    override fun toJson(writer: JsonWriter, value_: PasswordDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("newPassword")
        this.stringAdapter.toJson(writer, value_.newPassword)
        writer.name("oldPassword")
        this.nullableStringAdapter.toJson(writer, value_.oldPassword)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PasswordDTO)"
}
