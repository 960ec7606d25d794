/*
 * Reads and writes the JSON object for WalletV2DTO.ScanGo with Moshi. fromJson collects the fields
 * into locals and records in an int bit mask whether isBlocked, the only parameter with a default,
 * was present. If it was present, ScanGo is built with its normal constructor. Otherwise the
 * adapter calls, through reflection, the constructor Kotlin provides for default arguments,
 * passing that mask so the declared default applies. The reflective constructor is looked up once
 * and cached for later calls.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.PriceDTO
import java.lang.reflect.Constructor

class WalletV2DTO_ScanGoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletV2DTO.ScanGo>() {
    /**
     * Indices 0 to 5 here are the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "balance",
        "isBlocked",
        "passengerType",
        "validationType",
        "fundingStrategies"
    )

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "id"
    )

    private val balanceAdapter: JsonAdapter<PriceDTO?> =
        moshi.adapter(PriceDTO::class.java, emptySet(), "balance")

    /**
     * Uses the boxed Boolean type so a JSON null reads as null instead of being rejected.
     */
    private val isBlockedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isBlocked")

    /**
     * Also used for validationType; the caller rejects a null result for either key.
     */
    private val passengerTypeAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "passengerType")

    /**
     * The type is java.util.List of FundingStrategyDTO; the list and its elements are read by
     * adapters Moshi resolves for those types.
     */
    private val fundingStrategiesAdapter: JsonAdapter<List<FundingStrategyDTO>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            FundingStrategyDTO::class.java
        ),
        emptySet(),
        "fundingStrategies"
    )

    @Volatile
    private var constructorRef: Constructor<WalletV2DTO.ScanGo>? = null

    override fun fromJson(reader: JsonReader): WalletV2DTO.ScanGo? {
        var id: Long? = null
        var balance: PriceDTO? = null
        var isBlocked: Boolean? = null
        var passengerType: String? = null
        var validationType: String? = null
        var fundingStrategies: List<FundingStrategyDTO>? = null
        // A set bit means "use the default" for that constructor parameter. Starting at -1 marks
        // every parameter, and only bit 2 (value 4, isBlocked) is ever cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }

                1 -> {
                    balance = balanceAdapter.fromJson(reader)
                }

                2 -> {
                    isBlocked = isBlockedAdapter.fromJson(reader)
                    // Clears the bit even when the JSON value is null, so an explicit null
                    // isBlocked stays null instead of falling back to false.
                    mask = mask and 4.inv()
                }

                3 -> passengerType = passengerTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "passengerType",
                        "passengerType",
                        reader
                    )

                4 -> validationType = passengerTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "validationType",
                        "validationType",
                        reader
                    )

                5 -> fundingStrategies = fundingStrategiesAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -5 is -1 with bit 2 cleared, meaning isBlocked was present and no default is needed.
        if (mask == -5) {
            return WalletV2DTO.ScanGo(
                id = id ?: throw Util.missingProperty(
                    "id",
                    "id",
                    reader
                ),
                balance = balance,
                isBlocked = isBlocked,
                passengerType = passengerType ?: throw Util.missingProperty(
                    "passengerType",
                    "passengerType",
                    reader
                ),
                validationType = validationType ?: throw Util.missingProperty(
                    "validationType",
                    "validationType",
                    reader
                ),
                fundingStrategies = fundingStrategies
            )
        } else {
            // Reached when isBlocked was absent: the mask is still -1, and bit 2 tells the
            // constructor to use the declared default, false.
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameter list is the six ScanGo parameters in declaration order, then the
                // int mask and the marker type; it must change whenever the ScanGo parameters
                // change.
                constructor = WalletV2DTO.ScanGo::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    PriceDTO::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            // id is checked before the reflective call so a missing id reports missingProperty;
            // mask is passed through unchanged and the marker argument is null.
            return if (id == null) throw Util.missingProperty(
                "id",
                "id",
                reader
            ) else constructor.newInstance(
                id,
                balance,
                isBlocked,
                if (passengerType != null) passengerType else throw Util.missingProperty(
                    "passengerType",
                    "passengerType",
                    reader
                ),
                if (validationType != null) validationType else throw Util.missingProperty(
                    "validationType",
                    "validationType",
                    reader
                ),
                fundingStrategies,
                mask,
                null
            ) as WalletV2DTO.ScanGo
        }
    }

    override fun toJson(writer: JsonWriter, value_: WalletV2DTO.ScanGo?) {
        // Null is refused; wrap this adapter with nullSafe to write a null ScanGo.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("balance")
        balanceAdapter.toJson(writer, value_.balance)
        writer.name("isBlocked")
        isBlockedAdapter.toJson(writer, value_.isBlocked)
        writer.name("passengerType")
        passengerTypeAdapter.toJson(writer, value_.passengerType)
        writer.name("validationType")
        // validationType goes through the same String adapter as passengerType.
        passengerTypeAdapter.toJson(writer, value_.validationType)
        writer.name("fundingStrategies")
        fundingStrategiesAdapter.toJson(writer, value_.fundingStrategies)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 40 is the exact result length: 21 characters for "GeneratedJsonAdapter(",
        // 18 for "WalletV2DTO.ScanGo" and 1 for the closing parenthesis.
        return StringBuilder(40)
            .append("GeneratedJsonAdapter(")
            .append("WalletV2DTO.ScanGo")
            .append(')')
            .toString()
    }
}
