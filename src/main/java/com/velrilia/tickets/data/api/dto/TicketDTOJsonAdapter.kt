/*
 * Converts TicketDTO to and from a JSON object with Moshi. Delegate adapters for each property
 * type are resolved once from the Moshi instance when this adapter is built. fromJson matches keys
 * against the options table by position and gathers the values into locals. It then calls the
 * constructor directly, or, if userActivationRequired was absent, calls a reflectively found
 * constructor that takes a bitmask of defaults to apply. toJson writes every property back under
 * the same keys in the same order.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.PriceDTO
import com.velrilia.mobility.app.validation.dto.ValidationMethodDTO
import java.lang.reflect.Constructor
import java.util.Date
import wallet.model.BenefitType
import wallet.model.TicketState

class TicketDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketDTO>() {
  /**
   * selectName returns a position in this list, and fromJson's branches are keyed by it, from id
   * at 0 to promotionCode at 24. Reordering or inserting names therefore needs matching branch
   * changes. userActivationRequired sits at 18 here and is also constructor parameter 18, which is
   * the bit cleared in mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "externalId", "order", "price", "info", "name",
      "nameShort", "symbol", "imageUrl", "iconUrl", "template", "state", "createdAt", "activatedAt",
      "expiresAt", "suspendsAt", "issuedBy", "issuedTo", "userActivationRequired", "trips",
      "activation", "validity", "validation", "items", "promotionCode")

  /**
   * Each delegate is looked up once per adapter instance; the third argument labels the lookup for
   * error reporting.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "externalId")

  private val orderAdapter: JsonAdapter<OrderDTO> = moshi.adapter(OrderDTO::class.java, emptySet(),
      "order")

  private val priceAdapter: JsonAdapter<PriceDTO> = moshi.adapter(PriceDTO::class.java, emptySet(),
      "price")

  private val infoAdapter: JsonAdapter<SimpleInfoDTO> = moshi.adapter(SimpleInfoDTO::class.java,
      emptySet(), "info")

  /**
   * symbolAdapter reads the nullable strings symbol, iconUrl and promotionCode, while
   * stringAdapter reads the required ones. Nulls are rejected by checks in fromJson, not by which
   * delegate is chosen.
   */
  private val symbolAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "symbol")

  private val templateAdapter: JsonAdapter<BenefitType> = moshi.adapter(BenefitType::class.java,
      emptySet(), "template")

  private val stateAdapter: JsonAdapter<TicketState> = moshi.adapter(TicketState::class.java,
      emptySet(), "state")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  /**
   * Reads activatedAt and suspendsAt, which may stay null, while dateAdapter reads createdAt and
   * expiresAt, which must be present and non-null.
   */
  private val optionalDateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "activatedAt")

  private val issuedByAdapter: JsonAdapter<InfoOptionalDTO> = moshi.adapter(InfoOptionalDTO::class.java,
      emptySet(), "issuedBy")

  private val issuedToAdapter: JsonAdapter<InfoOptionalDTO> = moshi.adapter(InfoOptionalDTO::class.java,
      emptySet(), "issuedTo")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "userActivationRequired")

  /**
   * trips and activation are never null-checked in fromJson, so either may be absent or null in
   * the JSON.
   */
  private val nullableTicketTripsDTOAdapter: JsonAdapter<TicketTripsDTO?> =
      moshi.adapter(TicketTripsDTO::class.java, emptySet(), "trips")

  private val nullableTimePeriodDTOAdapter: JsonAdapter<TimePeriodDTO?> =
      moshi.adapter(TimePeriodDTO::class.java, emptySet(), "activation")

  private val validityDTOAdapter: JsonAdapter<ValidityDTO> = moshi.adapter(ValidityDTO::class.java,
      emptySet(), "validity")

  /**
   * Built from parameterized List types so that elements are read as ValidationMethodDTO and
   * CountedItemDTO. validation may be null; items is required but may be empty.
   */
  private val listOfValidationMethodDTOAdapter:
      JsonAdapter<List<ValidationMethodDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ValidationMethodDTO::class.java),
      emptySet(), "validation")

  private val listOfCountedItemDTOAdapter: JsonAdapter<List<CountedItemDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CountedItemDTO::class.java),
      emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<TicketDTO>? = null

  /**
   * Required properties (id, externalId, price, name, nameShort, imageUrl, template, state,
   * createdAt, expiresAt, issuedBy, validity, items) fail with unexpectedNull on an explicit JSON
   * null and with missingProperty when the key never appears. All other properties end up null
   * when they are null or absent. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): TicketDTO {
    var id: Long? = null
    var externalId: String? = null
    var order: OrderDTO? = null
    var price: PriceDTO? = null
    var info: SimpleInfoDTO? = null
    var name: String? = null
    var nameShort: String? = null
    var symbol: String? = null
    var imageUrl: String? = null
    var iconUrl: String? = null
    var template: BenefitType? = null
    var state: TicketState? = null
    var createdAt: Date? = null
    var activatedAt: Date? = null
    var expiresAt: Date? = null
    var suspendsAt: Date? = null
    var issuedBy: InfoOptionalDTO? = null
    var issuedTo: InfoOptionalDTO? = null
    // Starts as false rather than null because the defaults branch passes this value even when the
    // key is absent. In that case bit 18 is still set in mask, so the constructor's default
    // replaces it.
    var userActivationRequired: Boolean? = false
    var trips: TicketTripsDTO? = null
    var activation: TimePeriodDTO? = null
    var validity: ValidityDTO? = null
    var validation: List<ValidationMethodDTO>? = null
    var items: List<CountedItemDTO>? = null
    var promotionCode: String? = null
    // A set bit k tells the defaults constructor to use parameter k's default. -1 sets all 32
    // bits, and only bit 18 is ever cleared; that constructor ignores the bits of parameters
    // without defaults.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName consumes the unknown key and skipValue consumes its whole value, nested
          // content included, so unrecognized keys do not stop parsing.
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          if (id == null) throw unexpectedNull("id", "id", reader)
        }
        1 -> {
          externalId = stringAdapter.fromJson(reader)
          if (externalId == null) throw unexpectedNull("externalId", "externalId", reader)
        }
        // No null check here: an explicit null and an absent key both leave order null, as with
        // the other unchecked branches.
        2 -> order = orderAdapter.fromJson(reader)
        3 -> {
          price = priceAdapter.fromJson(reader)
          if (price == null) throw unexpectedNull("price", "price", reader)
        }
        4 -> info = infoAdapter.fromJson(reader)
        5 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) throw unexpectedNull("name", "name", reader)
        }
        6 -> {
          nameShort = stringAdapter.fromJson(reader)
          if (nameShort == null) throw unexpectedNull("nameShort", "nameShort", reader)
        }
        7 -> symbol = symbolAdapter.fromJson(reader)
        8 -> {
          imageUrl = stringAdapter.fromJson(reader)
          if (imageUrl == null) throw unexpectedNull("imageUrl", "imageUrl", reader)
        }
        9 -> iconUrl = symbolAdapter.fromJson(reader)
        10 -> {
          template = templateAdapter.fromJson(reader)
          if (template == null) throw unexpectedNull("template", "template", reader)
        }
        11 -> {
          state = stateAdapter.fromJson(reader)
          if (state == null) throw unexpectedNull("state", "state", reader)
        }
        12 -> {
          createdAt = dateAdapter.fromJson(reader)
          if (createdAt == null) throw unexpectedNull("createdAt", "createdAt", reader)
        }
        13 -> activatedAt = optionalDateAdapter.fromJson(reader)
        14 -> {
          expiresAt = dateAdapter.fromJson(reader)
          if (expiresAt == null) throw unexpectedNull("expiresAt", "expiresAt", reader)
        }
        15 -> suspendsAt = optionalDateAdapter.fromJson(reader)
        16 -> {
          issuedBy = issuedByAdapter.fromJson(reader)
          if (issuedBy == null) throw unexpectedNull("issuedBy", "issuedBy", reader)
        }
        17 -> issuedTo = issuedToAdapter.fromJson(reader)
        18 -> {
          userActivationRequired = booleanAdapter.fromJson(reader)
          if (userActivationRequired == null) {
            throw unexpectedNull("userActivationRequired", "userActivationRequired", reader)
          }
          // Parameter 18 has a default value; clear its bit to mark it as set.
          mask = mask and (1 shl 18).inv()
        }
        19 -> trips = nullableTicketTripsDTOAdapter.fromJson(reader)
        20 -> activation = nullableTimePeriodDTOAdapter.fromJson(reader)
        21 -> {
          validity = validityDTOAdapter.fromJson(reader)
          if (validity == null) throw unexpectedNull("validity", "validity", reader)
        }
        22 -> validation = listOfValidationMethodDTOAdapter.fromJson(reader)
        23 -> {
          items = listOfCountedItemDTOAdapter.fromJson(reader)
          if (items == null) throw unexpectedNull("items", "items", reader)
        }
        24 -> promotionCode = symbolAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // (1 shl 18).inv() is -262145, every bit set except bit 18, so mask matches only after case 18
    // has read userActivationRequired; that is also why the !! below cannot fail. A payload
    // without that key leaves mask at -1 and takes the reflective branch. The missingProperty
    // checks run in argument order, so when several required keys are absent the error names the
    // first one, id before externalId.
    return if (mask == (1 shl 18).inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      TicketDTO(
          id = id ?: throw missingProperty("id", "id", reader),
          externalId = externalId ?: throw missingProperty("externalId", "externalId", reader),
          order = order,
          price = price ?: throw missingProperty("price", "price", reader),
          info = info,
          name = name ?: throw missingProperty("name", "name", reader),
          nameShort = nameShort ?: throw missingProperty("nameShort", "nameShort", reader),
          symbol = symbol,
          imageUrl = imageUrl ?: throw missingProperty("imageUrl", "imageUrl", reader),
          iconUrl = iconUrl,
          template = template ?: throw missingProperty("template", "template", reader),
          state = state ?: throw missingProperty("state", "state", reader),
          createdAt = createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
          activatedAt = activatedAt,
          expiresAt = expiresAt ?: throw missingProperty("expiresAt", "expiresAt", reader),
          suspendsAt = suspendsAt,
          issuedBy = issuedBy ?: throw missingProperty("issuedBy", "issuedBy", reader),
          issuedTo = issuedTo,
          userActivationRequired = userActivationRequired!!,
          trips = trips,
          activation = activation,
          validity = validity ?: throw missingProperty("validity", "validity", reader),
          validation = validation,
          items = items ?: throw missingProperty("items", "items", reader),
          promotionCode = promotionCode
      )
    } else {
      // Finds the constructor that takes the 25 properties in declaration order, followed by the
      // Int mask and a DefaultConstructorMarker; Kotlin declares this overload for constructors
      // with default arguments. Any mismatch with TicketDTO's parameter types makes
      // getDeclaredConstructor throw NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TicketDTO> = this.constructorRef ?: TicketDTO::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, OrderDTO::class.java, PriceDTO::class.java, SimpleInfoDTO::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, BenefitType::class.java, TicketState::class.java, Date::class.java,
          Date::class.java, Date::class.java, Date::class.java, InfoOptionalDTO::class.java,
          InfoOptionalDTO::class.java, Boolean::class.javaPrimitiveType, TicketTripsDTO::class.java,
          TimePeriodDTO::class.java, ValidityDTO::class.java, List::class.java, List::class.java,
          String::class.java, Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored after the first lookup, so later payloads without userActivationRequired
                // reuse it.
                this.constructorRef = it
              }
      // Arguments are passed by position. The marker is passed as null because it only singles out
      // the overload, and with bit 18 set, the placeholder false for userActivationRequired is
      // replaced by its default.
      localConstructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          externalId ?: throw missingProperty("externalId", "externalId", reader),
          order,
          price ?: throw missingProperty("price", "price", reader),
          info,
          name ?: throw missingProperty("name", "name", reader),
          nameShort ?: throw missingProperty("nameShort", "nameShort", reader),
          symbol,
          imageUrl ?: throw missingProperty("imageUrl", "imageUrl", reader),
          iconUrl,
          template ?: throw missingProperty("template", "template", reader),
          state ?: throw missingProperty("state", "state", reader),
          createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
          activatedAt,
          expiresAt ?: throw missingProperty("expiresAt", "expiresAt", reader),
          suspendsAt,
          issuedBy ?: throw missingProperty("issuedBy", "issuedBy", reader),
          issuedTo,
          userActivationRequired,
          trips,
          activation,
          validity ?: throw missingProperty("validity", "validity", reader),
          validation,
          items ?: throw missingProperty("items", "items", reader),
          promotionCode,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all 25 keys in the options order, nullable ones included, each through the same
   * delegate that reads it in fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: TicketDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("externalId")
    stringAdapter.toJson(writer, value_.externalId)
    writer.name("order")
    orderAdapter.toJson(writer, value_.order)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("info")
    infoAdapter.toJson(writer, value_.info)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("nameShort")
    stringAdapter.toJson(writer, value_.nameShort)
    writer.name("symbol")
    symbolAdapter.toJson(writer, value_.symbol)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("iconUrl")
    symbolAdapter.toJson(writer, value_.iconUrl)
    writer.name("template")
    templateAdapter.toJson(writer, value_.template)
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)
    writer.name("createdAt")
    dateAdapter.toJson(writer, value_.createdAt)
    writer.name("activatedAt")
    optionalDateAdapter.toJson(writer, value_.activatedAt)
    writer.name("expiresAt")
    dateAdapter.toJson(writer, value_.expiresAt)
    writer.name("suspendsAt")
    optionalDateAdapter.toJson(writer, value_.suspendsAt)
    writer.name("issuedBy")
    issuedByAdapter.toJson(writer, value_.issuedBy)
    writer.name("issuedTo")
    issuedToAdapter.toJson(writer, value_.issuedTo)
    writer.name("userActivationRequired")
    booleanAdapter.toJson(writer, value_.userActivationRequired)
    writer.name("trips")
    nullableTicketTripsDTOAdapter.toJson(writer, value_.trips)
    writer.name("activation")
    nullableTimePeriodDTOAdapter.toJson(writer, value_.activation)
    writer.name("validity")
    validityDTOAdapter.toJson(writer, value_.validity)
    writer.name("validation")
    listOfValidationMethodDTOAdapter.toJson(writer, value_.validation)
    writer.name("items")
    listOfCountedItemDTOAdapter.toJson(writer, value_.items)
    writer.name("promotionCode")
    symbolAdapter.toJson(writer, value_.promotionCode)
    writer.endObject()
  }

  /**
   * 31 is the exact length of the result: 21 characters for the prefix, 9 for TicketDTO and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TicketDTO").append(')') }
}
