/*
 * Converts AgreementUserResponse to and from a JSON object with Moshi. fromJson reads keys in any
 * order into nullable locals, passing each value to a field adapter fetched from the Moshi
 * instance at construction, and builds the object only once both are known; unknown keys are
 * skipped. toJson writes both keys in a fixed order through the same adapters.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class AgreementUserResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AgreementUserResponse>() {
    /**
     * Index order must match the when branches in fromJson: 0 is agreementId, 1 is response.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agreementId", "response")

    private val agreementIdAdapter: JsonAdapter<kotlin.Long> =
        moshi.adapter(kotlin.Long::class.java, emptySet(), "agreementId")

    private val responseAdapter: JsonAdapter<OnDemandAgreementDTO.AgreementResponse> = moshi.adapter(
        OnDemandAgreementDTO.AgreementResponse::class.java, emptySet(),
        "response"
    )

    override fun fromJson(reader: JsonReader): AgreementUserResponse {
        var agreementId: kotlin.Long? = null
        var response: OnDemandAgreementDTO.AgreementResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key holding JSON null fails here at once via unexpectedNull, while an
                // absent key only fails after the loop.
                0 -> agreementId = agreementIdAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "agreementId", "agreementId",
                    reader
                )
                1 -> response = responseAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "response",
                    "response", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, and a missing key throws missingProperty, so
        // {"agreementId":5} alone fails on response.
        return AgreementUserResponse(
            agreementId = agreementId ?: throw missingProperty("agreementId",
                "agreementId", reader),
            response = response ?: throw missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AgreementUserResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agreementId")
        agreementIdAdapter.toJson(writer, value_.agreementId)
        writer.name("response")
        responseAdapter.toJson(writer, value_.response)
        writer.endObject()
    }

    /**
     * The capacity only presizes the builder.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AgreementUserResponse")
            .append(')')
    }
}
