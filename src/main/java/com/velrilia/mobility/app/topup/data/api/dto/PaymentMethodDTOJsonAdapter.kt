/*
 * Reads and writes PaymentMethodDTO as a JSON object with type, entityRef and attributes. fromJson
 * gathers the fields into locals and uses mask0 to track whether attributes was supplied. If it
 * was, the data class constructor is called directly. Otherwise a reflective constructor that also
 * takes the mask applies the declared empty-list default. That constructor is looked up once and
 * kept in constructorRef for later calls.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.mobility.app.topup.data.api.Attribute
import java.lang.reflect.Constructor

class PaymentMethodDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethodDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "entityRef", "attributes")

  private val typeAdapter: JsonAdapter<PaymentMethodDTO.PaymentType> =
      moshi.adapter(PaymentMethodDTO.PaymentType::class.java, emptySet(), "type")

  private val entityRefAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "entityRef")

  private val attributesAdapter: JsonAdapter<List<Attribute>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Attribute::class.java), emptySet(),
      "attributes")

  @Volatile
  private var constructorRef: Constructor<PaymentMethodDTO>? = null

  override fun fromJson(reader: JsonReader): PaymentMethodDTO {
    var type: PaymentMethodDTO.PaymentType? = null
    var entityRef: Long? = null
    var attributes: List<Attribute>? = null
    // Starts with all bits set. Clearing bit 2 (value 4), which stands for the third parameter,
    // marks attributes as given, so after a read that includes attributes the mask equals
    // 0xfffffffb.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?:
            throw unexpectedNull("type", "type", reader)
        // entityRef may be null or absent, and in both cases it stays null without raising an
        // error.
        1 -> entityRef = entityRefAdapter.fromJson(reader)
        2 -> {
          attributes = attributesAdapter.fromJson(reader) ?:
              throw unexpectedNull("attributes", "attributes", reader)
          // Clear the bit of the defaulted "attributes" parameter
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
    // Example: the JSON {"type":"CREDITS"} leaves mask0 at -1, so the else branch runs and
    // attributes becomes emptyList().
    if (mask0 == 0xfffffffb.toInt()) {
      return PaymentMethodDTO(
          type = type ?:
              throw missingProperty("type", "type", reader),
          entityRef = entityRef,
          attributes = attributes as List<Attribute>
      )
    } else {
      // A defaulted value is missing, so the synthetic defaults constructor fills it in
      val localConstructor: Constructor<PaymentMethodDTO> = this.constructorRef ?:
          PaymentMethodDTO::class.java.getDeclaredConstructor(
              PaymentMethodDTO.PaymentType::class.java, Long::class.javaObjectType,
              List::class.java, Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The trailing null fills the marker parameter, and a missing type still throws before the
      // call.
      return localConstructor.newInstance(
          type ?: throw missingProperty("type", "type", reader),
          entityRef,
          attributes,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PaymentMethodDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("entityRef")
    entityRefAdapter.toJson(writer, value_.entityRef)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PaymentMethodDTO").append(')') }
}
