/*
 * Reads and writes ResolveBookingResponseDTO.PaymentOption.Wallet as an object with a required
 * String "name" and a required "walletType". Each field goes through its own Moshi adapter.
 * Reading collects both fields in any order, rejecting an explicit null at once. After the object
 * closes, a missing key is reported. Writing emits both names in a fixed order.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ResolveBookingResponseDTO_PaymentOption_WalletJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResolveBookingResponseDTO.PaymentOption.Wallet>() {
  /**
   * Index 0 is "name" and index 1 is "walletType". The when branches in fromJson rely on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "walletType")

  private val nameAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private
      val walletTypeAdapter:
      JsonAdapter<ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType> =
      moshi.adapter(ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType::class.java, emptySet(),
      "walletType")

  public override fun toString(): String =
      buildString(68) {
    append("GeneratedJsonAdapter(").append("ResolveBookingResponseDTO.PaymentOption.Wallet")
        .append(')')}

  public override fun fromJson(reader: JsonReader): ResolveBookingResponseDTO.PaymentOption.Wallet {
    var name: String? = null
    var walletType: ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty string is accepted as a name; only null is rejected.
          name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        }
        1 -> {
          walletType = walletTypeAdapter.fromJson(reader) ?: throw unexpectedNull("walletType",
              "walletType", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // "name" is checked first, so when both keys are missing the error names "name".
    return ResolveBookingResponseDTO.PaymentOption.Wallet(
        name = name ?: throw missingProperty("name", "name", reader),
        walletType = walletType ?: throw missingProperty("walletType", "walletType", reader)
    )
  }

  public override
      fun toJson(writer: JsonWriter, value_: ResolveBookingResponseDTO.PaymentOption.Wallet?):
      Unit {
    // Non-null input is required; wrap in nullSafe() for nullable positions.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("walletType")
    walletTypeAdapter.toJson(writer, value_.walletType)
    writer.endObject()
  }
}
