/*
 * Reads and writes AffiliateProgramDTO as a JSON object. Key names are matched against a fixed
 * options table, and each value goes to a per-type adapter fetched once from the supplied Moshi
 * instance. fromJson gathers values into local variables in whatever order the keys arrive and
 * builds the DTO only after the object closes. toJson writes every property in constructor order.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import auth.otp.OtpChannel

class AffiliateProgramDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AffiliateProgramDTO>() {
    /**
     * Each name's position here is the index matched in fromJson, from 0 for "id" to 6 for
     * "enrollmentVerificationType", so reordering names means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "providerId", "type", "name",
        "contactNumber", "validity", "enrollmentVerificationType"
    )

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * Uses the boxed Integer class, unlike idAdapter's primitive int, so a JSON null for
     * providerId comes back as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "providerId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * This is the same String lookup as stringAdapter; only fromJson's handling of a null result
     * makes one property required and the other optional.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contactNumber")

    private val validityDTOAdapter: JsonAdapter<ValidityDTO?> = moshi.adapter(ValidityDTO::class.java, emptySet(), "validity")

    private val enrollmentVerificationTypeAdapter: JsonAdapter<OtpChannel> = moshi.adapter(OtpChannel::class.java, emptySet(), "enrollmentVerificationType")

    override fun fromJson(reader: JsonReader): AffiliateProgramDTO {
        reader.beginObject()
        // After the loop, a required variable that is still null can only mean its key was absent,
        // because an explicit JSON null for it already throws inside the loop.
        var id: Int? = null
        var providerId: Int? = null
        var type: String? = null
        var name: String? = null
        var contactNumber: String? = null
        var validity: ValidityDTO? = null
        var enrollmentVerificationType: OtpChannel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown key, so both name and
                    // value are skipped to leave the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }

                1 -> providerId = nullableIntAdapter.fromJson(reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)

                4 -> contactNumber = nullableStringAdapter.fromJson(reader)

                5 -> validity = validityDTOAdapter.fromJson(reader)
                6 -> enrollmentVerificationType = enrollmentVerificationTypeAdapter.fromJson(reader)
                    ?: throw unexpectedNull("enrollmentVerificationType", "enrollmentVerificationType", reader)
            }
        }
        reader.endObject()
        // Example: an object holding only id 5, type "a", name "b" and enrollmentVerificationType
        // gives null providerId, contactNumber and validity, while an object lacking name throws
        // missingProperty here.
        return AffiliateProgramDTO(
            id = id ?: throw missingProperty("id", "id", reader),
            providerId = providerId,
            type = type ?: throw missingProperty("type", "type", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            contactNumber = contactNumber,
            validity = validity,
            enrollmentVerificationType = enrollmentVerificationType ?: throw missingProperty(
                "enrollmentVerificationType",
                "enrollmentVerificationType",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AffiliateProgramDTO?) {
        // A null DTO is rejected; callers that write nullable values must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties go to the delegates unchanged; whether their keys are emitted depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("providerId")
        nullableIntAdapter.toJson(writer, value_.providerId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("contactNumber")
        nullableStringAdapter.toJson(writer, value_.contactNumber)
        writer.name("validity")
        validityDTOAdapter.toJson(writer, value_.validity)
        writer.name("enrollmentVerificationType")
        enrollmentVerificationTypeAdapter.toJson(writer, value_.enrollmentVerificationType)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 41 is the exact result length: 21 prefix characters, 19 for the class name and
        // 1 for the closing parenthesis.
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("AffiliateProgramDTO")
            append(')')
        }
    }
}
