/*
 * Reads and writes TopUpBodyDTO as a JSON object with price, payment and password, and hands price
 * and payment to their own Moshi adapters. fromJson requires price and payment and rejects a null
 * for either. It uses mask0 to record whether password was present, so the password default
 * applies when the key is absent. The defaults constructor is found by reflection the first time
 * it is needed and cached in constructorRef.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.PriceDTO
import java.lang.reflect.Constructor

class TopUpBodyDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TopUpBodyDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("price", "payment", "password")

  private val priceAdapter: JsonAdapter<PriceDTO> = moshi.adapter(PriceDTO::class.java, emptySet(),
      "price")

  private val paymentAdapter: JsonAdapter<PaymentMethodDTO> =
      moshi.adapter(PaymentMethodDTO::class.java, emptySet(), "payment")

  private val passwordAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "password")

  @Volatile
  private var constructorRef: Constructor<TopUpBodyDTO>? = null

  override fun fromJson(reader: JsonReader): TopUpBodyDTO {
    var price: PriceDTO? = null
    var payment: PaymentMethodDTO? = null
    // Two cases both end with a null password. An explicit JSON null clears the mask bit and uses
    // the direct constructor. A missing key leaves the bit set and lets the declared default
    // apply.
    var password: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> price = priceAdapter.fromJson(reader) ?:
            throw unexpectedNull("price", "price", reader)
        1 -> payment = paymentAdapter.fromJson(reader) ?:
            throw unexpectedNull("payment", "payment", reader)
        2 -> {
          password = passwordAdapter.fromJson(reader)
          // Clear the bit of the defaulted "password" parameter
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body with price and payment but no password keeps mask0 at -1, which differs from
    // 0xfffffffb, so the reflective path runs.
    if (mask0 == 0xfffffffb.toInt()) {
      return TopUpBodyDTO(
          price = price ?:
              throw missingProperty("price", "price", reader),
          payment = payment ?:
              throw missingProperty("payment", "payment", reader),
          password = password
      )
    } else {
      // A defaulted value is missing, so the synthetic defaults constructor fills it in
      val localConstructor: Constructor<TopUpBodyDTO> = this.constructorRef ?:
          TopUpBodyDTO::class.java.getDeclaredConstructor(PriceDTO::class.java,
              PaymentMethodDTO::class.java, String::class.java, Int::class.javaPrimitiveType,
              DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The arguments follow the constructor's parameter order, then come the mask and a null
      // marker. A missing price or payment still throws before the call.
      return localConstructor.newInstance(
          price ?: throw missingProperty("price", "price", reader),
          payment ?: throw missingProperty("payment", "payment", reader),
          password,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TopUpBodyDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("payment")
    paymentAdapter.toJson(writer, value_.payment)
    // The key is always written. When password is null, the writer's serializeNulls setting
    // decides whether the key appears in the output.
    writer.name("password")
    passwordAdapter.toJson(writer, value_.password)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TopUpBodyDTO").append(')') }
}
