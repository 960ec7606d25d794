/*
 * Converts between a JSON object and ResolveBookingResponseDTO using Moshi, delegating each field
 * to a per-type adapter obtained from the Moshi instance at construction. fromJson reads names in
 * any order into local nullable holders, then checks required fields and builds the object. It
 * builds the object either through the ordinary constructor or, when missingAgreements was absent,
 * through a reflective default-argument constructor. That constructor is looked up once and cached
 * in constructorRef. toJson writes all five names in a fixed order.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

public class ResolveBookingResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResolveBookingResponseDTO>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson must follow this order; an unlisted name returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("numberOfMissingFares",
      "qualifyingPaymentMethods", "acceptedPaymentOptions", "missingAgreements",
      "price")

  private val numberOfMissingFaresAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "numberOfMissingFares")

  private val qualifyingPaymentMethodsAdapter:
      JsonAdapter<List<ResolveBookingResponseDTO.PaymentMethod>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResolveBookingResponseDTO.PaymentMethod::class.java), emptySet(),
      "qualifyingPaymentMethods")

  private val acceptedPaymentOptionsAdapter:
      JsonAdapter<List<ResolveBookingResponseDTO.PaymentOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResolveBookingResponseDTO.PaymentOption::class.java), emptySet(), "acceptedPaymentOptions")

  private val missingAgreementsAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
      "missingAgreements")

  private val priceAdapter: JsonAdapter<PriceDTO?> = moshi.adapter(PriceDTO::class.java, emptySet(),
      "price")

  /**
   * Caches the reflective default-argument constructor. If two threads race, each may look it up
   * once, and either result serves, so the field is written without locking.
   */
  @Volatile
  private var constructorRef: Constructor<ResolveBookingResponseDTO>? = null

  public override fun toString(): String =
      buildString(47) {
    append("GeneratedJsonAdapter(").append("ResolveBookingResponseDTO").append(')')}

  public override fun fromJson(reader: JsonReader): ResolveBookingResponseDTO {
    var numberOfMissingFares: Int? = null
    var qualifyingPaymentMethods: List<ResolveBookingResponseDTO.PaymentMethod>? = null
    var acceptedPaymentOptions: List<ResolveBookingResponseDTO.PaymentOption>? = null
    var missingAgreements: List<Long>? = null
    var price: PriceDTO? = null
    // A bit mask for parameters that can take their default value; all bits start set, and only
    // bit 3 (missingAgreements) is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required field fails here with unexpectedNull; an absent key is
          // caught only after the loop by missingProperty.
          numberOfMissingFares = numberOfMissingFaresAdapter.fromJson(reader) ?: throw
              unexpectedNull("numberOfMissingFares", "numberOfMissingFares", reader)
        }
        1 -> {
          qualifyingPaymentMethods = qualifyingPaymentMethodsAdapter.fromJson(reader) ?: throw
              unexpectedNull("qualifyingPaymentMethods", "qualifyingPaymentMethods", reader)
        }
        2 -> {
          acceptedPaymentOptions = acceptedPaymentOptionsAdapter.fromJson(reader) ?: throw
              unexpectedNull("acceptedPaymentOptions", "acceptedPaymentOptions", reader)
        }
        3 -> {
          missingAgreements = missingAgreementsAdapter.fromJson(reader)
          // Clearing bit 3 (value 8) marks missingAgreements as supplied, even when the JSON value
          // was an explicit null.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          price = priceAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Key present: -1 and 0xfffffff7 equals 0xfffffff7, so the ordinary constructor receives
    // missingAgreements as read. Key absent: mask0 stays -1 and the else branch runs. Price has no
    // mask bit, so a missing price is passed as null.
    if (mask0 == 0xfffffff7.toInt()) {
      return ResolveBookingResponseDTO(
        numberOfMissingFares = numberOfMissingFares ?: throw
            missingProperty("numberOfMissingFares", "numberOfMissingFares", reader),
        qualifyingPaymentMethods = qualifyingPaymentMethods ?: throw
            missingProperty("qualifyingPaymentMethods", "qualifyingPaymentMethods", reader),
        acceptedPaymentOptions = acceptedPaymentOptions ?: throw
            missingProperty("acceptedPaymentOptions", "acceptedPaymentOptions", reader),
        missingAgreements = missingAgreements,
        price = price
      )
    } else {
      // The signature lists the five fields, then the Int mask, then the marker type that
      // identifies Kotlin's synthetic default-argument constructor.
      val localConstructor: Constructor<ResolveBookingResponseDTO> =
          this.constructorRef ?:
          ResolveBookingResponseDTO::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          List::class.java, List::class.java, List::class.java, PriceDTO::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Passing mask0 with bit 3 still set lets the class's own default for missingAgreements
      // apply. The final null fills the marker parameter.
      return localConstructor.newInstance(
          numberOfMissingFares ?: throw missingProperty("numberOfMissingFares",
              "numberOfMissingFares", reader),
          qualifyingPaymentMethods ?: throw missingProperty("qualifyingPaymentMethods",
              "qualifyingPaymentMethods", reader),
          acceptedPaymentOptions ?: throw missingProperty("acceptedPaymentOptions",
              "acceptedPaymentOptions", reader),
          missingAgreements,
          price,
          mask0,
          null
      )
    }
  }

  /**
   * Whether a null missingAgreements or price is written as null, or its name dropped, depends on
   * the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ResolveBookingResponseDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("numberOfMissingFares")
    numberOfMissingFaresAdapter.toJson(writer, value_.numberOfMissingFares)
    writer.name("qualifyingPaymentMethods")
    qualifyingPaymentMethodsAdapter.toJson(writer, value_.qualifyingPaymentMethods)
    writer.name("acceptedPaymentOptions")
    acceptedPaymentOptionsAdapter.toJson(writer, value_.acceptedPaymentOptions)
    writer.name("missingAgreements")
    missingAgreementsAdapter.toJson(writer, value_.missingAgreements)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.endObject()
  }
}
