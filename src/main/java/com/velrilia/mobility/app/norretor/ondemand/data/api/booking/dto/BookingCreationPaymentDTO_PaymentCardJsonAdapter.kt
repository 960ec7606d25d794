/*
 * Reads and writes BookingCreationPaymentDTO.PaymentCard as a JSON object whose only key, "id",
 * carries the paymentMethodId property. fromJson matches each name against options, passes the
 * value to longAdapter and builds the card after endObject. toJson writes the same "id" key back,
 * so both directions use the same JSON name.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BookingCreationPaymentDTO_PaymentCardJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookingCreationPaymentDTO.PaymentCard>() {
  /**
   * Index 0 in this list is the branch number in fromJson's when, so a new key also needs a new
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "paymentMethodId")

  /**
   * The capacity 59 is the exact length of the text built: 21 for the prefix, 37 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("BookingCreationPaymentDTO.PaymentCard").append(')') }

  override fun fromJson(reader: JsonReader): BookingCreationPaymentDTO.PaymentCard {
    var paymentMethodId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          paymentMethodId = longAdapter.fromJson(reader)
          if (paymentMethodId == null) {
            // A JSON null for "id" fails here, and the message names both the property and its
            // JSON key.
            throw Util.unexpectedNull("paymentMethodId", "id", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so both the name and its value are skipped
          // before the loop reads on.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A card object with no "id" key, such as {} or {"other":1}, reaches this point and fails as a
    // missing property.
    return BookingCreationPaymentDTO.PaymentCard(
      paymentMethodId = paymentMethodId ?: throw Util.missingProperty("paymentMethodId", "id", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: BookingCreationPaymentDTO.PaymentCard?)
      {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.paymentMethodId)
    writer.endObject()
  }
}
