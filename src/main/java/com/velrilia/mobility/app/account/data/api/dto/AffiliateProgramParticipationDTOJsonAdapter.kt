/*
 * Reads and writes AffiliateProgramParticipationDTO as a JSON object, using the same scheme as the
 * plain affiliate program adapter plus a nested "participation" object. Keys are matched by index
 * against an options table, and values are parsed by adapters fetched once from the Moshi
 * instance. The DTO is built only after endObject, so its required-field checks see the whole
 * object.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.velrilia.mobility.app.account.data.api.dto.AffiliateProgramParticipationDTO.ParticipationDTO
import auth.otp.OtpChannel

class AffiliateProgramParticipationDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AffiliateProgramParticipationDTO>() {
    /**
     * Indices 0 to 7 follow this order; "participation" sits at 6, which pushes
     * "enrollmentVerificationType" to 7 compared with the shorter program adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "providerId", "type", "name", "contactNumber",
        "validity", "participation", "enrollmentVerificationType"
    )

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "providerId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contactNumber")

    private val validityDTOAdapter: JsonAdapter<ValidityDTO?> = moshi.adapter(ValidityDTO::class.java, emptySet(), "validity")

    /**
     * Parses the nested participation object with whatever ParticipationDTO adapter Moshi
     * resolves; no null check follows, so the field stays optional.
     */
    private val nullableParticipationDTOAdapter: JsonAdapter<ParticipationDTO?> =
        moshi.adapter(ParticipationDTO::class.java, emptySet(), "participation")

    private val enrollmentVerificationTypeAdapter: JsonAdapter<OtpChannel> =
        moshi.adapter(OtpChannel::class.java, emptySet(), "enrollmentVerificationType")

    override fun fromJson(reader: JsonReader): AffiliateProgramParticipationDTO {
        reader.beginObject()
        // Each local stays null until its key is read; a required local still null after the loop
        // means the key was missing, not that it held JSON null.
        var id: Int? = null
        var providerId: Int? = null
        var type: String? = null
        var name: String? = null
        var contactNumber: String? = null
        var validity: ValidityDTO? = null
        var participation: ParticipationDTO? = null
        var enrollmentVerificationType: OtpChannel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key gets -1 and is left unread by selectName, so skipName
                    // then skipValue discard it, including any nested object or array.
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
                // An absent and a null participation both leave the field null, so the DTO cannot
                // tell them apart.
                6 -> participation = nullableParticipationDTOAdapter.fromJson(reader)
                7 -> enrollmentVerificationType = enrollmentVerificationTypeAdapter.fromJson(reader)
                    ?: throw unexpectedNull("enrollmentVerificationType", "enrollmentVerificationType", reader)
            }
        }
        reader.endObject()
        // Example: an object with id 2, type "t", name "n" and enrollmentVerificationType but no
        // participation key builds a DTO whose participation, providerId, contactNumber and
        // validity are null; omitting "type" instead throws missingProperty here.
        return AffiliateProgramParticipationDTO(
            id = id ?: throw missingProperty("id", "id", reader),
            providerId = providerId,
            type = type ?: throw missingProperty("type", "type", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            contactNumber = contactNumber,
            validity = validity,
            participation = participation,
            enrollmentVerificationType = enrollmentVerificationType ?: throw missingProperty(
                "enrollmentVerificationType", "enrollmentVerificationType", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AffiliateProgramParticipationDTO?) {
        // Writing a null DTO throws at once instead of emitting JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in constructor order whatever order they were read in, so a round trip
        // can reorder fields.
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
        writer.name("participation")
        nullableParticipationDTOAdapter.toJson(writer, value_.participation)
        writer.name("enrollmentVerificationType")
        enrollmentVerificationTypeAdapter.toJson(writer, value_.enrollmentVerificationType)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 54 matches the output length: 21 prefix characters, 32 for the class name and 1
        // for the parenthesis.
        return buildString(54) {
            append("GeneratedJsonAdapter(")
            append("AffiliateProgramParticipationDTO")
            append(')')
        }
    }
}
