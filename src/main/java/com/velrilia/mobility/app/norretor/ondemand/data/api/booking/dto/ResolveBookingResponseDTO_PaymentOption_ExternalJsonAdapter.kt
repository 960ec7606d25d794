/*
 * Reads and writes ResolveBookingResponseDTO.PaymentOption.External as an object with a single
 * required "method" field. The field's enum-like type is handled by an adapter obtained from
 * Moshi. Other keys are skipped on read. On write, the one name and its value are emitted.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ResolveBookingResponseDTO_PaymentOption_ExternalJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResolveBookingResponseDTO.PaymentOption.External>() {
  private val options: JsonReader.Options = JsonReader.Options.of("method")

  private
      val methodAdapter:
      JsonAdapter<ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod> =
      moshi.adapter(ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod::class.java,
      emptySet(), "method")

  public override fun toString(): String =
      buildString(70) {
    append("GeneratedJsonAdapter(").append("ResolveBookingResponseDTO.PaymentOption.External")
        .append(')')}

  public override
      fun fromJson(reader: JsonReader): ResolveBookingResponseDTO.PaymentOption.External {
    var method: ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails immediately with unexpectedNull, and the error names the JSON
          // path at that point.
          method = methodAdapter.fromJson(reader) ?: throw unexpectedNull("method", "method", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no "method" key appeared, missingProperty throws here, so a Credits-style empty object is
    // not accepted as External.
    return ResolveBookingResponseDTO.PaymentOption.External(
        method = method ?: throw missingProperty("method", "method", reader)
    )
  }

  public override
      fun toJson(writer: JsonWriter, value_: ResolveBookingResponseDTO.PaymentOption.External?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always has exactly one key, "method", because the value was validated non-null when
    // built.
    writer.beginObject()
    writer.name("method")
    methodAdapter.toJson(writer, value_.method)
    writer.endObject()
  }
}
