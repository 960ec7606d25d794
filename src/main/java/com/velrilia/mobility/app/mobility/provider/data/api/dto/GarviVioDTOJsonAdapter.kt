/*
 * Converts GarviVioDTO to and from a JSON object with one key per property. Each value is handed
 * to a Moshi adapter that is built once in the constructor for that value's type. fromJson reads
 * keys in any order into locals and builds the object only after the closing brace. That is where
 * the required keys id, name, iconUrl, regionId, termsUrl, systemMapImageUrl and support are
 * checked. toJson writes all fifteen keys in one fixed order.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.mobility.app.wallet.dto.ProviderWalletDetailsDTO

/**
 * GeneratedJsonAdapter for [GarviVioDTO]
 */
public class GarviVioDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GarviVioDTO>() {
  /**
   * selectName returns a key's index in this list, or -1 for a key not in it, so this order must
   * match the numbered branches in fromJson; a new key needs an entry here and a branch with the
   * same index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "iconUrl",
      "catalogNodeId", "description", "regionId", "includeOffers", "enableEmployeeRegistration",
      "mfcInfoUrl", "termsUrl", "systemMapImageUrl", "transitSecurity", "support", "wallets",
      "norreTor")

  /**
   * Each adapter is shared by every property of its type; the string adapter serves name, iconUrl,
   * regionId, termsUrl and systemMapImageUrl, while javaObjectType below asks for the boxed Long,
   * whose Moshi adapter accepts JSON null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "catalogNodeId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "includeOffers")

  /**
   * transitSecurity, wallets and norreTor have nullable adapter types, so a JSON null or a missing
   * key leaves them null without error, whereas a null read for support throws in fromJson.
   */
  private val transitSecurityDTOAdapter: JsonAdapter<TransitSecurityDTO?> =
      moshi.adapter(TransitSecurityDTO::class.java, emptySet(), "transitSecurity")

  private val supportDTOAdapter: JsonAdapter<SupportDTO> = moshi.adapter(SupportDTO::class.java,
      emptySet(), "support")

  /**
   * Types.newParameterizedType builds List<ProviderWalletDetailsDTO> at runtime, because a class
   * literal alone loses the element type and Moshi needs it to pick the element adapter.
   */
  private val walletsAdapter: JsonAdapter<List<ProviderWalletDetailsDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ProviderWalletDetailsDTO::class.java), emptySet(), "wallets")

  private val norreTorDTOAdapter: JsonAdapter<NorreTorDTO?> =
      moshi.adapter(NorreTorDTO::class.java, emptySet(), "norreTor")

  /**
   * The capacity matches the text exactly: "GeneratedJsonAdapter(" is 21 chars, plus
   * "GarviVioDTO" at 19, plus ")" at 1, which makes 41.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GarviVioDTO").append(')') }

  public override fun fromJson(reader: JsonReader): GarviVioDTO {
    // Every local starts null; for a required property a null after the loop means the key never
    // appeared, since a read null already threw, while for optional ones an absent key and a JSON
    // null end the same.
    var id_: Long? = null
    var name: String? = null
    var iconUrl: String? = null
    var catalogNodeId: Long? = null
    var description: String? = null
    var regionId: String? = null
    var includeOffers: Boolean? = null
    var enableEmployeeRegistration: Boolean? = null
    var mfcInfoUrl: String? = null
    var termsUrl: String? = null
    var systemMapImageUrl: String? = null
    var transitSecurity: TransitSecurityDTO? = null
    var support: SupportDTO? = null
    var wallets: List<ProviderWalletDetailsDTO>? = null
    var norreTor: NorreTorDTO? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice is read twice and the later value wins, so {"id":7,"id":9} leaves id_ at
      // 9.
      when (reader.selectName(options)) {
        // An explicit null for a required key fails here at once with unexpectedNull, naming the
        // key and the reader's path; a key that is absent is caught only later by missingProperty.
        0 -> id_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        2 -> iconUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("iconUrl", "iconUrl",
            reader)
        3 -> catalogNodeId = nullableLongAdapter.fromJson(reader)
        4 -> description = nullableStringAdapter.fromJson(reader)
        5 -> regionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("regionId",
            "regionId", reader)
        6 -> includeOffers = nullableBooleanAdapter.fromJson(reader)
        7 -> enableEmployeeRegistration = nullableBooleanAdapter.fromJson(reader)
        8 -> mfcInfoUrl = nullableStringAdapter.fromJson(reader)
        9 -> termsUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("termsUrl",
            "termsUrl", reader)
        10 -> systemMapImageUrl = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("systemMapImageUrl", "systemMapImageUrl", reader)
        11 -> transitSecurity = transitSecurityDTOAdapter.fromJson(reader)
        12 -> support = supportDTOAdapter.fromJson(reader) ?: throw unexpectedNull("support",
            "support", reader)
        13 -> wallets = walletsAdapter.fromJson(reader)
        14 -> norreTor = norreTorDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked in argument order, so when several are missing the first listed,
    // id before name and so on, is the one reported.
    return GarviVioDTO(
        id = id_ ?: throw missingProperty("id", "id", reader),
        name = name ?: throw missingProperty("name", "name", reader),
        iconUrl = iconUrl ?: throw missingProperty("iconUrl", "iconUrl", reader),
        catalogNodeId = catalogNodeId,
        description = description,
        regionId = regionId ?: throw missingProperty("regionId", "regionId", reader),
        includeOffers = includeOffers,
        enableEmployeeRegistration = enableEmployeeRegistration,
        mfcInfoUrl = mfcInfoUrl,
        termsUrl = termsUrl ?: throw missingProperty("termsUrl", "termsUrl", reader),
        systemMapImageUrl = systemMapImageUrl ?: throw missingProperty("systemMapImageUrl",
            "systemMapImageUrl", reader),
        transitSecurity = transitSecurity,
        support = support ?: throw missingProperty("support", "support", reader),
        wallets = wallets,
        norreTor = norreTor
    )
  }

  public override fun toJson(writer: JsonWriter, value: GarviVioDTO?) {
    // Writing null is left to a nullSafe() wrapper; throwing here keeps a null from reaching the
    // property reads below.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in the same order as options, even when its value is null; whether null
    // entries appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value.iconUrl)
    writer.name("catalogNodeId")
    nullableLongAdapter.toJson(writer, value.catalogNodeId)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("regionId")
    stringAdapter.toJson(writer, value.regionId)
    writer.name("includeOffers")
    nullableBooleanAdapter.toJson(writer, value.includeOffers)
    writer.name("enableEmployeeRegistration")
    nullableBooleanAdapter.toJson(writer, value.enableEmployeeRegistration)
    writer.name("mfcInfoUrl")
    nullableStringAdapter.toJson(writer, value.mfcInfoUrl)
    writer.name("termsUrl")
    stringAdapter.toJson(writer, value.termsUrl)
    writer.name("systemMapImageUrl")
    stringAdapter.toJson(writer, value.systemMapImageUrl)
    writer.name("transitSecurity")
    transitSecurityDTOAdapter.toJson(writer, value.transitSecurity)
    writer.name("support")
    supportDTOAdapter.toJson(writer, value.support)
    writer.name("wallets")
    walletsAdapter.toJson(writer, value.wallets)
    writer.name("norreTor")
    norreTorDTOAdapter.toJson(writer, value.norreTor)
    writer.endObject()
  }
}
