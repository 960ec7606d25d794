/*
 * Reads and writes PaymentMethodsDTO as a JSON object that holds two lists, and hands each list to
 * a Moshi adapter built for its element type. Neither field is required or null-checked, so a
 * missing key, an explicit null and an unknown key all parse without error. The only difference is
 * that an unknown key is skipped.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PaymentMethodsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethodsDTO>() {
  /**
   * Index 0 is paymentCards and index 1 is creditsAccounts, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentCards",
      "creditsAccounts")

  /**
   * Types.newParameterizedType supplies the element type that List::class.java alone would lose,
   * so Moshi can choose an element adapter.
   */
  private val paymentCardsAdapter: JsonAdapter<List<CardDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CardDTO::class.java), emptySet(),
      "paymentCards")

  private val creditsAccountsAdapter: JsonAdapter<List<CreditsAccountDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CreditsAccountDTO::class.java),
      emptySet(), "creditsAccounts")

  override fun fromJson(reader: JsonReader): PaymentMethodsDTO {
    var paymentCards: List<CardDTO>? = null
    var creditsAccounts: List<CreditsAccountDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> paymentCards = paymentCardsAdapter.fromJson(reader)
        1 -> creditsAccounts = creditsAccountsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its later value, since each branch overwrites the local.
    return PaymentMethodsDTO(
        paymentCards = paymentCards,
        creditsAccounts = creditsAccounts
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentMethodsDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, even when a list is null.
    writer.beginObject()
    writer.name("paymentCards")
    paymentCardsAdapter.toJson(writer, value_.paymentCards)
    writer.name("creditsAccounts")
    creditsAccountsAdapter.toJson(writer, value_.creditsAccounts)
    writer.endObject()
  }

  /**
   * 21 characters of prefix, 17 of type name and 1 closing parenthesis give the capacity of 39.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("PaymentMethodsDTO").append(')')
  }
}
