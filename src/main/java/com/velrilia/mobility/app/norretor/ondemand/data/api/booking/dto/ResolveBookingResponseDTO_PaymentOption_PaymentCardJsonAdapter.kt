/*
 * Converts ResolveBookingResponseDTO.PaymentOption.PaymentCard, a type with no fields, to and from
 * JSON. Reading consumes one object and skips all of its keys. Writing always produces {}.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResolveBookingResponseDTO_PaymentOption_PaymentCardJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResolveBookingResponseDTO.PaymentOption.PaymentCard>() {
  /**
   * Empty options means selectName never returns a non-negative index, so only the -1 branch can
   * run.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun toString(): String =
      buildString(73) {
    append("GeneratedJsonAdapter(").append("ResolveBookingResponseDTO.PaymentOption.PaymentCard")
        .append(')')}

  public override
      fun fromJson(reader: JsonReader): ResolveBookingResponseDTO.PaymentOption.PaymentCard {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nothing from the input survives, so two different card objects in JSON both yield an equal,
    // field-less instance.
    return ResolveBookingResponseDTO.PaymentOption.PaymentCard()
  }

  public override
      fun toJson(writer: JsonWriter, value_: ResolveBookingResponseDTO.PaymentOption.PaymentCard?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes an empty object.
    writer.beginObject()
    writer.endObject()
  }
}
