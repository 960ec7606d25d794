/*
 * Serializes WelriRoMigrateAccountDTO as a JSON object of three required strings: awsToken, otp
 * and msisdn. fromJson reads the keys in whatever order they arrive and dispatches by each key's
 * index in the options table. It fails at once on an explicit null, fails after endObject on a
 * missing key, and skips unlisted keys. toJson writes all three in table order.
 */
package com.velrilia.app.user.token.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WelriRoMigrateAccountDTOJsonAdapter(moshi: Moshi) : JsonAdapter<WelriRoMigrateAccountDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("awsToken", "otp", "msisdn")

    /**
     * One String adapter without qualifiers is looked up at construction and shared by all three
     * fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "awsToken")

    override fun fromJson(reader: JsonReader): WelriRoMigrateAccountDTO {
        var awsToken: String? = null
        var otp: String? = null
        var msisdn: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is awsToken, 1 is otp and 2 is msisdn, following the options list.
            when (reader.selectName(this.options)) {
                0 -> {
                    awsToken = this.stringAdapter.fromJson(reader)
                    if (awsToken == null) {
                        throw Util.unexpectedNull("awsToken", "awsToken", reader)
                    }
                }
                1 -> {
                    otp = this.stringAdapter.fromJson(reader)
                    if (otp == null) {
                        throw Util.unexpectedNull("otp", "otp", reader)
                    }
                }
                2 -> {
                    msisdn = this.stringAdapter.fromJson(reader)
                    if (msisdn == null) {
                        throw Util.unexpectedNull("msisdn", "msisdn", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in argument order, so {"otp":"1"} fails on awsToken even though msisdn is
        // also missing.
        return WelriRoMigrateAccountDTO(
            awsToken = awsToken ?: throw Util.missingProperty("awsToken", "awsToken", reader),
            otp = otp ?: throw Util.missingProperty("otp", "otp", reader),
            msisdn = msisdn ?: throw Util.missingProperty("msisdn", "msisdn", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WelriRoMigrateAccountDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("awsToken")
        this.stringAdapter.toJson(writer, value_.awsToken)
        writer.name("otp")
        this.stringAdapter.toJson(writer, value_.otp)
        writer.name("msisdn")
        this.stringAdapter.toJson(writer, value_.msisdn)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WelriRoMigrateAccountDTO)"
}
