/*
 * Reads and writes ResolveBookingResponseDTO.PaymentOption.Ticket, whose only field is an optional
 * "catalogItemId". Unlike the other option adapters, it accepts null or absence for its field.
 * Both cases give a null catalogItemId, so they cannot be told apart after reading.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResolveBookingResponseDTO_PaymentOption_TicketJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResolveBookingResponseDTO.PaymentOption.Ticket>() {
  private val options: JsonReader.Options = JsonReader.Options.of("catalogItemId")

  private
      /**
       * Uses the boxed Long type so the adapter can return null for a JSON null.
       */
      val catalogItemIdAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "catalogItemId")

  public override fun toString(): String =
      buildString(68) {
    append("GeneratedJsonAdapter(").append("ResolveBookingResponseDTO.PaymentOption.Ticket")
        .append(')')}

  public override
      fun fromJson(reader: JsonReader): ResolveBookingResponseDTO.PaymentOption.Ticket {
    var catalogItemId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // No null check here: an explicit null is stored as is. If the key is absent, the
          // variable keeps its initial null.
          catalogItemId = catalogItemIdAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction cannot fail on a missing field, so a ticket read from {} has a null
    // catalogItemId.
    return ResolveBookingResponseDTO.PaymentOption.Ticket(
        catalogItemId = catalogItemId
    )
  }

  public override
      fun toJson(writer: JsonWriter, value_: ResolveBookingResponseDTO.PaymentOption.Ticket?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is always written. A null id is emitted as null or dropped according to the
    // writer's serializeNulls setting.
    writer.name("catalogItemId")
    catalogItemIdAdapter.toJson(writer, value_.catalogItemId)
    writer.endObject()
  }
}
