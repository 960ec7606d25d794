package com.velrilia.mobility.app.wallet.api.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import java.lang.reflect.Constructor
import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import json.adapters.c_2

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection",
    "LocalVariableName", "RedundantSuppression", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
internal class `WalletDTO_TapCardJsonAdapter`(
    moshi: t_2
) : h_2<WalletDTO.TapCard>() {

    /**
     * Positions here are the fromJson branch numbers; change both together or values land in the
     * wrong fields.
     */
    private val options: k_2.a_2 = k_2.a_2.a("id", "name", "text",
        "description", "isBlocked", "iconUrl", "imageUrl", "logoUrl", "balance")

    private val idAdapter: h_2<Long> = moshi.f<Long>(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * One non-null String adapter serves name, text, iconUrl, imageUrl and logoUrl.
     */
    private val stringAdapter: h_2<String> = moshi.f<String>(String::class.java,
        emptySet(), "name")

    private val nullableStringAdapter: h_2<String?> =
        moshi.f<String?>(String::class.java, emptySet(), "description")

    private val nullableBooleanAdapter: h_2<Boolean?> =
        moshi.f<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isBlocked")

    private val nullablePriceDTOAdapter: h_2<PriceDTO?> =
        moshi.f<PriceDTO?>(PriceDTO::class.java, emptySet(), "balance")

    /**
     * Cached after the first lookup; concurrent lookups yield equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<WalletDTO.TapCard>? = null

    override fun fromJson(reader: k_2): WalletDTO.TapCard {
        // A set bit in mask0 means that parameter falls back to its default; -1 starts with every
        // bit set.
        var mask0 = -1
        var `id`: Long? = null
        var `name`: String? = null
        var `text`: String? = null
        var `description`: String? = null
        var `isBlocked`: Boolean? = null
        var `iconUrl`: String? = null
        var `imageUrl`: String? = null
        var `logoUrl`: String? = null
        var `balance`: PriceDTO? = null
        reader.m()
        while (reader.A()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.E1(options)) {
                0 -> {
                    // An explicit null for a required field throws here; a missing key throws only
                    // after the loop.
                    `id` = idAdapter.fromJson(reader) ?: throw
                            c_2.x("id", "id", reader)
                }
                1 -> {
                    `name` = stringAdapter.fromJson(reader) ?: throw
                            c_2.x("name", "name", reader)
                }
                2 -> {
                    `text` = stringAdapter.fromJson(reader) ?: throw
                            c_2.x("text", "text", reader)
                }
                3 -> {
                    // description and balance have no defaults, so an absent key leaves them null.
                    `description` = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    `isBlocked` = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 4, since isBlocked is the fifth parameter: -1 and 0xffffffef
                    // gives 0xffffffef.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    `iconUrl` = stringAdapter.fromJson(reader) ?: throw
                            c_2.x("iconUrl", "iconUrl", reader)
                }
                6 -> {
                    `imageUrl` = stringAdapter.fromJson(reader) ?: throw
                            c_2.x("imageUrl", "imageUrl", reader)
                }
                7 -> {
                    `logoUrl` = stringAdapter.fromJson(reader) ?: throw
                            c_2.x("logoUrl", "logoUrl", reader)
                }
                8 -> {
                    `balance` = nullablePriceDTOAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // True only if the isBlocked key appeared; an explicit null then stays null rather than
        // becoming false.
        if (mask0 == 0xffffffef.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WalletDTO.TapCard(
                id = `id` ?: throw c_2.o("id", "id", reader),
                name = `name` ?: throw c_2.o("name", "name", reader),
                text = `text` ?: throw c_2.o("text", "text", reader),
                description = `description`,
                isBlocked = `isBlocked`,
                iconUrl = `iconUrl` ?: throw c_2.o("iconUrl", "iconUrl", reader),
                imageUrl = `imageUrl` ?: throw c_2.o("imageUrl", "imageUrl", reader),
                logoUrl = `logoUrl` ?: throw c_2.o("logoUrl", "logoUrl", reader),
                balance = `balance`
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WalletDTO.TapCard> = this.constructorRef ?:
                    WalletDTO.TapCard::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java,
                        Boolean::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java,
                        PriceDTO::class.java, Int::class.javaPrimitiveType,
                        c_2.c).also { this.constructorRef = it }
            // Bit 4 is still set, so isBlocked gets false; the types passed to
            // getDeclaredConstructor must follow TapCard's parameter order.
            return localConstructor.newInstance(
                `id` ?: throw c_2.o("id", "id", reader),
                `name` ?: throw c_2.o("name", "name", reader),
                `text` ?: throw c_2.o("text", "text", reader),
                `description`,
                `isBlocked`,
                `iconUrl` ?: throw c_2.o("iconUrl", "iconUrl", reader),
                `imageUrl` ?: throw c_2.o("imageUrl", "imageUrl", reader),
                `logoUrl` ?: throw c_2.o("logoUrl", "logoUrl", reader),
                `balance`,
                mask0,
                null
            )
        }
    }

    /**
     * A null value always throws, so null handling must happen before this adapter.
     */
    override fun toJson(writer: q_2, value_: WalletDTO.TapCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("id")
        idAdapter.toJson(writer, value_.id)
        writer.m0("name")
        stringAdapter.toJson(writer, value_.name)
        writer.m0("text")
        stringAdapter.toJson(writer, value_.text)
        writer.m0("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.m0("isBlocked")
        nullableBooleanAdapter.toJson(writer, value_.isBlocked)
        writer.m0("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.m0("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.m0("logoUrl")
        stringAdapter.toJson(writer, value_.logoUrl)
        writer.m0("balance")
        nullablePriceDTOAdapter.toJson(writer, value_.balance)
        writer.P()
    }

    /**
     * Capacity 39 is the exact length: 21 + 17 for WalletDTO.TapCard + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WalletDTO.TapCard").append(')')
    }
}
