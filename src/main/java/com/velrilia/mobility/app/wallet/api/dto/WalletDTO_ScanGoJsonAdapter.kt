/*
 * Converts WalletDTO.ScanGo to and from a JSON object with Moshi. fromJson matches each key to an
 * index in options, stores the value in a nullable local, then checks the required values and
 * builds the object. toJson writes every property in a fixed order through the same adapters.
 * isBlocked is the only parameter with a default, so a bit mask records whether it was read; the
 * mask picks either the plain constructor or a cached reflective one that applies the default.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection",
    "LocalVariableName", "RedundantSuppression", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
internal class `WalletDTO_ScanGoJsonAdapter`(
    moshi: Moshi
) : JsonAdapter<WalletDTO.ScanGo>() {

    /**
     * The order of names here sets the indices matched in fromJson, from id at 0 to
     * fundingStrategies at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "balance", "isBlocked",
        "passengerType", "validationType", "fundingStrategies")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val `balanceAdapter`: JsonAdapter<PriceDTO?> =
        moshi.adapter<PriceDTO?>(PriceDTO::class.java, emptySet(), "balance")

    private val `isBlockedAdapter`: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isBlocked")

    /**
     * Used for both passengerType and validationType, because both are non-null strings.
     */
    private val `passengerTypeAdapter`: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "passengerType")

    private val nullableListOfFundingStrategyDTOAdapter:
            JsonAdapter<List<FundingStrategyDTO>?> = moshi.adapter<List<FundingStrategyDTO>?>(Types.newParameterizedType(List::class.java,
        FundingStrategyDTO::class.java), emptySet(), "fundingStrategies")

    /**
     * Cached after the first lookup. If two threads race, both find the same constructor, so
     * either write works.
     */
    @Volatile
    private var constructorRef: Constructor<WalletDTO.ScanGo>? = null

    override fun fromJson(reader: JsonReader): WalletDTO.ScanGo {
        // Each set bit tells the defaults constructor to use that parameter's default. -1 sets
        // every bit until a property is read.
        var mask0 = -1
        var `id`: Long? = null
        var `balance`: PriceDTO? = null
        var `isBlocked`: Boolean? = null
        var `passengerType`: String? = null
        var `validationType`: String? = null
        var `fundingStrategies`: List<FundingStrategyDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required property fails here, while a missing
                    // one fails after the loop. A repeated key overwrites the earlier value.
                    `id` = idAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    `balance` = `balanceAdapter`.fromJson(reader)
                }
                2 -> {
                    `isBlocked` = `isBlockedAdapter`.fromJson(reader)
                    // isBlocked is parameter 2, so this clears bit 2 (value 4): -1 and 0xfffffffb
                    // gives 0xfffffffb. An explicit null also clears the bit, so the result keeps
                    // null rather than the default false.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    `passengerType` = `passengerTypeAdapter`.fromJson(reader) ?: throw
                            Util.unexpectedNull("passengerType", "passengerType", reader)
                }
                4 -> {
                    `validationType` = `passengerTypeAdapter`.fromJson(reader) ?: throw
                            Util.unexpectedNull("validationType", "validationType", reader)
                }
                5 -> {
                    `fundingStrategies` = nullableListOfFundingStrategyDTOAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This holds only when isBlocked appeared in the JSON, so every argument is known and the
        // plain constructor is enough.
        if (mask0 == 0xfffffffb.toInt()) {
            return WalletDTO.ScanGo(
                id = `id` ?: throw Util.missingProperty("id", "id", reader),
                balance = `balance`,
                isBlocked = `isBlocked`,
                passengerType = `passengerType` ?: throw
                        Util.missingProperty("passengerType", "passengerType", reader),
                validationType = `validationType` ?: throw
                        Util.missingProperty("validationType", "validationType", reader),
                fundingStrategies = `fundingStrategies`
            )
        } else {
            // The parameter types are ScanGo's own, followed by the Int mask and the marker type
            // that the Kotlin defaults constructor takes.
            val localConstructor: Constructor<WalletDTO.ScanGo> = this.constructorRef ?:
                    WalletDTO.ScanGo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        PriceDTO::class.java, Boolean::class.javaObjectType,
                        String::class.java, String::class.java,
                        List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask is still -1 here, so bit 2 makes the constructor put false in place of the
            // null isBlocked. The final null fills the marker slot.
            return localConstructor.newInstance(
                `id` ?: throw Util.missingProperty("id", "id", reader),
                `balance`,
                `isBlocked`,
                `passengerType` ?: throw
                        Util.missingProperty("passengerType", "passengerType", reader),
                `validationType` ?: throw
                        Util.missingProperty("validationType", "validationType", reader),
                `fundingStrategies`,
                mask0,
                null
            )
        }
    }

    /**
     * A null ScanGo can only be written through Moshi's nullSafe wrapper. Without it, this throws
     * before any output.
     */
    override fun toJson(writer: JsonWriter, value_: WalletDTO.ScanGo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("balance")
        `balanceAdapter`.toJson(writer, value_.balance)
        writer.name("isBlocked")
        `isBlockedAdapter`.toJson(writer, value_.isBlocked)
        writer.name("passengerType")
        `passengerTypeAdapter`.toJson(writer, value_.passengerType)
        writer.name("validationType")
        `passengerTypeAdapter`.toJson(writer, value_.validationType)
        writer.name("fundingStrategies")
        nullableListOfFundingStrategyDTOAdapter.toJson(writer, value_.fundingStrategies)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("WalletDTO.ScanGo").append(')')
    }
}
