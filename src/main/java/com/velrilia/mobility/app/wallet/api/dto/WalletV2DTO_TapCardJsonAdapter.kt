/*
 * Converts WalletV2DTO.TapCard to and from a JSON object with nine named properties, using value
 * adapters taken from the supplied Moshi instance. Reading matches each name against a fixed
 * options table and keeps each value in a local variable. It then builds the object through the
 * primary constructor when isBlocked appeared, or through a reflected defaults constructor with a
 * presence mask when it did not. Seven properties must be present and non-null, while isBlocked
 * and balance may be null or absent.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.PriceDTO
import java.lang.reflect.Constructor

class WalletV2DTO_TapCardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletV2DTO.TapCard>() {
  /**
   * selectName returns the index of the matched name in this list, and the when branches in
   * fromJson rely on those indices, so inserting a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "text",
      "description", "isBlocked", "iconUrl", "imageUrl", "logoUrl", "balance")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * One adapter instance serves all seven String properties, and the non-null guarantee comes from
   * the explicit checks in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The boxed Boolean type lets a JSON null for isBlocked be read and passed on rather than
   * rejected.
   */
  private val isBlockedAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isBlocked")

  private val balanceAdapter: JsonAdapter<PriceDTO?> = moshi.adapter(PriceDTO::class.java,
      emptySet(), "balance")

  @Volatile
  private var constructorRef: Constructor<WalletV2DTO.TapCard>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WalletV2DTO.TapCard").append(')') }

  /**
   * A repeated name overwrites the earlier value, so the last occurrence wins, and unknown names
   * are skipped together with their values.
   */
  override fun fromJson(reader: JsonReader): WalletV2DTO.TapCard {
    var id: Long? = null
    var name: String? = null
    var text: String? = null
    var description: String? = null
    var isBlocked: Boolean? = null
    var iconUrl: String? = null
    var imageUrl: String? = null
    var logoUrl: String? = null
    var balance: PriceDTO? = null
    // Bit 4 stays set while isBlocked is absent, so its default value applies
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required property fails here with unexpectedNull, while an
        // absent one is caught after the loop with missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        3 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        4 -> {
          isBlocked = isBlockedAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
            "iconUrl", reader)
        6 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "imageUrl", reader)
        7 -> logoUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logoUrl",
            "logoUrl", reader)
        8 -> balance = balanceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object containing isBlocked leaves mask0 at -17 and takes this direct call,
    // while an object without it leaves mask0 at -1 and goes to the reflective branch.
    if (mask0 == (1 shl 4).inv()) {
      return WalletV2DTO.TapCard(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          text = text ?: throw Util.missingProperty("text", "text", reader),
          description = description ?: throw Util.missingProperty("description", "description",
              reader),
          isBlocked = isBlocked,
          iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
          imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
          logoUrl = logoUrl ?: throw Util.missingProperty("logoUrl", "logoUrl", reader),
          balance = balance
      )
    } else {
      // The synthetic defaults constructor fills in the missing isBlocked
      val localConstructor: Constructor<WalletV2DTO.TapCard> = this.constructorRef
          ?: WalletV2DTO.TapCard::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java,
              Boolean::class.javaObjectType, String::class.java, String::class.java,
              String::class.java, PriceDTO::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which parameters to replace with their declared
      // defaults, and the trailing null fills the marker parameter; required properties are still
      // checked before the call.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          text ?: throw Util.missingProperty("text", "text", reader),
          description ?: throw Util.missingProperty("description", "description", reader),
          isBlocked,
          iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
          imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
          logoUrl ?: throw Util.missingProperty("logoUrl", "logoUrl", reader),
          balance,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all nine properties in a fixed order, including isBlocked and balance when they are
   * null, and the writer's null setting decides whether those nulls appear.
   */
  override fun toJson(writer: JsonWriter, value_: WalletV2DTO.TapCard?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("isBlocked")
    isBlockedAdapter.toJson(writer, value_.isBlocked)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("logoUrl")
    stringAdapter.toJson(writer, value_.logoUrl)
    writer.name("balance")
    balanceAdapter.toJson(writer, value_.balance)
    writer.endObject()
  }
}
