/*
 * Reads and writes OnDemandAgreementDTO as a JSON object through Moshi. The constructor asks the
 * Moshi instance for one adapter per value type, sharing a single String adapter among the four
 * required text fields and a nullable one between the two image URLs. fromJson collects keys in
 * any order into nullable locals and builds the object only after the closing brace, which is when
 * required fields are checked; unknown keys are skipped. toJson emits all nine keys in declaration
 * order through the same adapters.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.util.Date

public class OnDemandAgreementDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<OnDemandAgreementDTO>() {
    /**
     * Positions in this list are the indices the when in fromJson matches, so reordering or
     * inserting a name means shifting those branches too; for example, latestResponse sits at
     * index 7 and createdAt at 8.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "agencyDisplayName",
            "providerDisplayName",
            "serviceDisplayName",
            "serviceImageUrl",
            "providerImageUrl",
            "termsUrl",
            "latestResponse",
            "createdAt"
        )

    private val idAdapter: JsonAdapter<kotlin.Long> =
        moshi.adapter(kotlin.Long::class.java, emptySet(), "id")

    /**
     * Despite the field name given, this one adapter reads and writes agencyDisplayName,
     * providerDisplayName, serviceDisplayName and termsUrl.
     */
    private val stringAdapter: JsonAdapter<kotlin.String> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "agencyDisplayName")

    /**
     * Same String type as stringAdapter but typed nullable, so a JSON null for either image URL is
     * stored rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<kotlin.String?> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "serviceImageUrl")

    private val latestResponseAdapter: JsonAdapter<OnDemandAgreementDTO.AgreementResponse> =
        moshi.adapter(
            OnDemandAgreementDTO.AgreementResponse::class.java, emptySet(),
            "latestResponse"
        )

    /**
     * Moshi has no built-in Date adapter, so the Moshi passed in must have one registered or
     * construction fails here; the accepted date format is whatever that adapter expects.
     */
    private val createdAtAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Each local starts null so that, after the loop, null means the key never appeared; an
     * explicit JSON null for a required field is rejected earlier, inside the loop.
     */
    override fun fromJson(reader: JsonReader): OnDemandAgreementDTO {
        var id: kotlin.Long? = null
        var agencyDisplayName: kotlin.String? = null
        var providerDisplayName: kotlin.String? = null
        var serviceDisplayName: kotlin.String? = null
        var serviceImageUrl: kotlin.String? = null
        var providerImageUrl: kotlin.String? = null
        var termsUrl: kotlin.String? = null
        var latestResponse: OnDemandAgreementDTO.AgreementResponse? = null
        var createdAt: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 ->
                    agencyDisplayName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "agencyDisplayName",
                        "agencyDisplayName", reader
                    )
                2 ->
                    providerDisplayName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "providerDisplayName", "providerDisplayName",
                        reader
                    )
                3 ->
                    serviceDisplayName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "serviceDisplayName", "serviceDisplayName",
                        reader
                    )
                // Optional URLs accept JSON null and also stay null when the key is absent, so the
                // two cases look the same afterwards.
                4 -> serviceImageUrl = nullableStringAdapter.fromJson(reader)
                5 -> providerImageUrl = nullableStringAdapter.fromJson(reader)
                6 ->
                    termsUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("termsUrl",
                        "termsUrl", reader)
                7 ->
                    latestResponse =
                        latestResponseAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "latestResponse",
                            "latestResponse", reader
                        )
                8 ->
                    createdAt = createdAtAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "createdAt",
                        "createdAt", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value. Required fields are checked in argument order, so
        // when several keys are absent the error names the first, e.g. id before termsUrl.
        return OnDemandAgreementDTO(
            id = id ?: throw missingProperty("id", "id", reader),
            agencyDisplayName = agencyDisplayName ?: throw missingProperty("agencyDisplayName",
                "agencyDisplayName", reader),
            providerDisplayName = providerDisplayName ?: throw missingProperty("providerDisplayName",
                "providerDisplayName", reader),
            serviceDisplayName = serviceDisplayName ?: throw missingProperty("serviceDisplayName",
                "serviceDisplayName", reader),
            serviceImageUrl = serviceImageUrl,
            providerImageUrl = providerImageUrl,
            termsUrl = termsUrl ?: throw missingProperty("termsUrl", "termsUrl", reader),
            latestResponse = latestResponse ?: throw missingProperty("latestResponse",
                "latestResponse", reader),
            createdAt = createdAt ?: throw missingProperty("createdAt", "createdAt",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OnDemandAgreementDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("agencyDisplayName")
        stringAdapter.toJson(writer, value_.agencyDisplayName)
        writer.name("providerDisplayName")
        stringAdapter.toJson(writer, value_.providerDisplayName)
        writer.name("serviceDisplayName")
        stringAdapter.toJson(writer, value_.serviceDisplayName)
        // Whether a null URL is written as null or dropped together with its key depends on the
        // writer's serializeNulls setting.
        writer.name("serviceImageUrl")
        nullableStringAdapter.toJson(writer, value_.serviceImageUrl)
        writer.name("providerImageUrl")
        nullableStringAdapter.toJson(writer, value_.providerImageUrl)
        writer.name("termsUrl")
        stringAdapter.toJson(writer, value_.termsUrl)
        writer.name("latestResponse")
        latestResponseAdapter.toJson(writer, value_.latestResponse)
        writer.name("createdAt")
        createdAtAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

    /**
     * The 42 only presizes the builder; the returned label is the same at any capacity.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OnDemandAgreementDTO").append(')')
    }
}
