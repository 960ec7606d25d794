/*
 * Reads and writes the wallet top-up request body as JSON with Moshi. Price, payment and walletId
 * are required, and password is optional with a default. While reading, a bitmask records whether
 * password appeared. If it did, the data class constructor is called directly. If it did not, a
 * synthetic Kotlin defaults constructor is found by reflection, cached, and given the mask so the
 * declared default is used. Writing always emits all four names in declaration order.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.PriceDTO
import java.lang.reflect.Constructor

internal class TopUpWalletBodyDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TopUpWalletBodyDTO>() {
  /**
   * The indices 0 to 3 follow this order and must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price", "payment", "password",
      "walletId")

  private val priceAdapter: JsonAdapter<PriceDTO> = moshi.adapter(PriceDTO::class.java,
      emptySet(), "price")

  private val paymentAdapter: JsonAdapter<PaymentMethodDTO> =
      moshi.adapter(PaymentMethodDTO::class.java, emptySet(), "payment")

  private val passwordAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "password")

  private val walletIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "walletId")

  /**
   * Filled lazily on the first read that lacks password. Volatile makes the cached constructor
   * visible across threads, and if two threads race, both look up the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<TopUpWalletBodyDTO>? = null

  override fun fromJson(reader: JsonReader): TopUpWalletBodyDTO {
    var price: PriceDTO? = null
    var payment: PaymentMethodDTO? = null
    var password: String? = null
    var walletId: Long? = null
    // -1 has every bit set, which means "use the default" for every parameter in Kotlin's
    // defaults-constructor convention.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          price = priceAdapter.fromJson(reader) ?: throw unexpectedNull("price", "price", reader)
        }
        1 -> {
          payment = paymentAdapter.fromJson(reader) ?: throw unexpectedNull("payment", "payment",
              reader)
        }
        2 -> {
          password = passwordAdapter.fromJson(reader)
          // $mask is used to unset optional fields with defaults below.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          walletId = walletIdAdapter.fromJson(reader) ?: throw unexpectedNull("walletId",
              "walletId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffb only when password was present, because it is the sole parameter
    // with a default.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return TopUpWalletBodyDTO(
          price = price ?: throw missingProperty("price", "price", reader),
          payment = payment ?: throw missingProperty("payment", "payment", reader),
          password = password,
          walletId = walletId ?: throw missingProperty("walletId", "walletId", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TopUpWalletBodyDTO> = this.constructorRef ?:
          TopUpWalletBodyDTO::class.java.getDeclaredConstructor(PriceDTO::class.java,
          PaymentMethodDTO::class.java, String::class.java, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Arguments follow the declared signature: the three objects, walletId unboxed to the
      // primitive long, the mask telling the constructor which defaults to apply, and null for the
      // marker parameter.
      return localConstructor.newInstance(
          price ?: throw missingProperty("price", "price", reader),
          payment ?: throw missingProperty("payment", "payment", reader),
          password,
          walletId ?: throw missingProperty("walletId", "walletId", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TopUpWalletBodyDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("payment")
    paymentAdapter.toJson(writer, value_.payment)
    writer.name("password")
    // Password is written even when it is null, and the String adapter handles the null value.
    passwordAdapter.toJson(writer, value_.password)
    writer.name("walletId")
    walletIdAdapter.toJson(writer, value_.walletId)
    writer.endObject()
  }

  /**
   * 21 + 18 + 1 characters give the capacity of 40.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TopUpWalletBodyDTO").append(')') }
}
