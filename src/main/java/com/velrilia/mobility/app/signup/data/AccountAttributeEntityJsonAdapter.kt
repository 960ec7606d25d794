/*
 * Converts AccountAttributeEntity to and from JSON and keeps the default privacyLevel when that
 * key is absent. fromJson reads keys in any order into nullable locals and records in a bit mask
 * whether privacyLevel appeared. It then either calls the constructor directly or invokes Kotlin's
 * default-arguments constructor through a cached reflective lookup. name and privacyLevel share
 * one non-null String delegate, while value has a nullable one of its own.
 */
package com.velrilia.mobility.app.signup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountAttributeEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AccountAttributeEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "value", "privacyLevel")

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    /**
     * Nullable, so a JSON null for value is accepted and kept as null.
     */
    private val valueAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "value",
        )

    /**
     * Filled on the first use of the reflective branch and reused afterwards; volatile makes it
     * visible across threads.
     */
    @Volatile
    private var constructorCache: Constructor<AccountAttributeEntity>? = null

    override fun fromJson(reader: JsonReader): AccountAttributeEntity {
        var name: String? = null
        var value: String? = null
        var privacyLevel: String? = null
        // Cleared bits mark constructor parameters read from JSON instead of defaulted
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name =
                    nameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )

                // Unlike name, a null is accepted here. An absent key also leaves value null,
                // because value has no default.
                1 -> value = valueAdapter.fromJson(reader)
                2 -> {
                    privacyLevel = nameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "privacyLevel",
                            "privacyLevel",
                            reader,
                        )
                    // privacyLevel is the third parameter, so bit 2 is cleared: -1 & ~4 = -5.
                    mask0 = -5
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A mask of -5 means privacyLevel was read and is non-null, so the cast holds. Otherwise
        // the mask is still -1 and the default is needed.
        return if (mask0 == -5) {
            AccountAttributeEntity(
                name = name
                    ?: throw Util.missingProperty(
                        "name",
                        "name",
                        reader,
                    ),
                value = value,
                privacyLevel = privacyLevel as String,
            )
        } else {
            // Three String parameters, then the int mask and the marker. These types must follow
            // the data class's parameters.
            val localConstructor: Constructor<AccountAttributeEntity> =
                constructorCache
                    ?: AccountAttributeEntity::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        )
                        .also { constructorCache = it }

            // privacyLevel is null here, and the set bit 2 makes the constructor substitute
            // PASSWORD. For example, {"name":"a"} yields privacyLevel PASSWORD and value null.
            localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                value,
                privacyLevel,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AccountAttributeEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)

        writer.name("value")
        valueAdapter.toJson(writer, value_.value)

        // Always written, so a defaulted level shows up explicitly in the output.
        writer.name("privacyLevel")
        nameAdapter.toJson(writer, value_.privacyLevel)

        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("AccountAttributeEntity")
            .append(')')
            .toString()
}
