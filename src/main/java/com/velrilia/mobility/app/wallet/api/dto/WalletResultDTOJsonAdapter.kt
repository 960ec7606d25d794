/*
 * Reads and writes a WalletResultDTO as a JSON object with the keys primaryWalletId and wallets.
 * fromJson loops over the names, and selectName returns each name's index in options, which picks
 * the value adapter. primaryWalletId may be absent or null. wallets must be present and non-null,
 * otherwise reading throws. Unknown keys are skipped. toJson always writes both names in a fixed
 * order.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class WalletResultDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WalletResultDTO>() {
  /**
   * The order of these names sets the indices 0 and 1 that fromJson's when branches rely on, so
   * both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("primaryWalletId", "wallets")

  /**
   * javaObjectType asks for the boxed Long, so a JSON null is accepted and yields a null id.
   */
  private val primaryWalletIdAdapter: JsonAdapter<Long?> =
      moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "primaryWalletId")

  /**
   * Each list element is read by whatever adapter the Moshi instance supplies for WalletDTO.
   */
  private val walletsAdapter: JsonAdapter<List<WalletDTO>> =
      moshi.adapter<List<WalletDTO>>(Types.newParameterizedType(List::class.java,
          WalletDTO::class.java), emptySet(), "wallets")

  public override fun fromJson(reader: JsonReader): WalletResultDTO {
    var primaryWalletId: Long? = null
    var wallets: List<WalletDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> primaryWalletId = primaryWalletIdAdapter.fromJson(reader)
        // An explicit null for wallets fails at once with unexpectedNull, which is different from
        // the key being absent.
        1 -> wallets = walletsAdapter.fromJson(reader) ?: throw unexpectedNull("wallets",
            "wallets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped to keep the reader aligned on the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If wallets never appeared, missingProperty throws here, after the whole object has been
    // consumed.
    return WalletResultDTO(
        primaryWalletId = primaryWalletId,
        wallets = wallets ?: throw missingProperty("wallets", "wallets", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WalletResultDTO?): Unit {
    // Null values are rejected here, so nullable writes need the adapter wrapped in nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("primaryWalletId")
    primaryWalletIdAdapter.toJson(writer, value_.primaryWalletId)
    writer.name("wallets")
    walletsAdapter.toJson(writer, value_.wallets)
    writer.endObject()
  }

  /**
   * Capacity 37 equals the output length: 21 characters for the prefix, 15 for the type name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WalletResultDTO").append(')')
  }
}
