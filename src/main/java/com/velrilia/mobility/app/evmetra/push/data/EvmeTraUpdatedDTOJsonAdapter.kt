/*
 * Converts EvmeTraUpdatedDTO to and from JSON and tracks whether torreNexId, the only defaulted
 * parameter, appeared in the input. fromJson fills nullable locals and a bit mask while scanning
 * keys in any order. When torreNexId was seen it calls the constructor directly; when it was
 * absent it calls Kotlin's default-arguments constructor, which is found by reflection and then
 * cached. title and content share one String delegate, and toJson writes all four keys in a fixed
 * order.
 */
package com.velrilia.mobility.app.evmetra.push.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes EvmeTraUpdatedDTO. torreNexProviderId, title and content are required and
 * non-null. torreNexId may be absent or null.
 */
class EvmeTraUpdatedDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EvmeTraUpdatedDTO>() {
    /**
     * The position of each name in this table is the branch number that selectName returns below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("torreNexProviderId", "torreNexId", "title", "content")

    private val providerIdAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "torreNexProviderId",
        )

    /**
     * Typed as nullable, so a JSON null for torreNexId is passed through as null instead of being
     * rejected.
     */
    private val torreNexIdAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "torreNexId",
        )

    /**
     * Also decodes and encodes content, since both fields are non-null strings.
     */
    private val titleAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * Volatile, so a constructor found on one thread is visible to the others; if two threads race
     * here, both simply do the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<EvmeTraUpdatedDTO>? = null

    override fun fromJson(reader: JsonReader): EvmeTraUpdatedDTO {
        var torreNexProviderId: Long? = null
        var torreNexId: String? = null
        var title: String? = null
        var content: String? = null
        // Cleared bits mark constructor parameters read from JSON instead of defaulted
        var mask0: Int = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> torreNexProviderId =
                    providerIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "torreNexProviderId",
                            "torreNexProviderId",
                            reader,
                        )

                1 -> {
                    torreNexId = torreNexIdAdapter.fromJson(reader)
                    // Clears bit 1, because torreNexId is the second parameter: -1 & ~2 = -3. An
                    // explicit JSON null still counts as supplied.
                    mask0 = -3
                }

                2 -> title =
                    titleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )

                // Decodes through the title delegate, but a null fails with content as the name in
                // the error.
                3 -> content =
                    titleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "content",
                            "content",
                            reader,
                        )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: input that contains torreNexId leaves the mask at -3 and takes this direct
        // call. Input without it keeps -1 and takes the reflective branch, where bit 1 stays set
        // and the constructor uses the default null.
        return if (mask0 == -3) {
            EvmeTraUpdatedDTO(
                torreNexProviderId = torreNexProviderId
                    ?: throw Util.missingProperty(
                        "torreNexProviderId",
                        "torreNexProviderId",
                        reader,
                    ),
                torreNexId = torreNexId,
                title = title
                    ?: throw Util.missingProperty("title", "title", reader),
                content = content
                    ?: throw Util.missingProperty("content", "content", reader),
            )
        } else {
            // The parameter types match the data class order, followed by the int mask and the
            // marker type. They must follow any change to the class's parameters, or
            // getDeclaredConstructor throws.
            val localConstructor: Constructor<EvmeTraUpdatedDTO> =
                constructorCache
                    ?: EvmeTraUpdatedDTO::class.java
                        .getDeclaredConstructor(
                            java.lang.Long.TYPE,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        )
                        .also { constructorCache = it }

            // torreNexId is null here and gets replaced by its default. The final null fills the
            // marker slot.
            localConstructor.newInstance(
                torreNexProviderId
                    ?: throw Util.missingProperty(
                        "torreNexProviderId",
                        "torreNexProviderId",
                        reader,
                    ),
                torreNexId,
                title ?: throw Util.missingProperty("title", "title", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EvmeTraUpdatedDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("torreNexProviderId")
        providerIdAdapter.toJson(writer, value_.torreNexProviderId)

        // A null torreNexId goes out as a JSON null, and a writer that is not set to serialize
        // nulls drops it together with its key.
        writer.name("torreNexId")
        torreNexIdAdapter.toJson(writer, value_.torreNexId)

        writer.name("title")
        titleAdapter.toJson(writer, value_.title)

        writer.name("content")
        titleAdapter.toJson(writer, value_.content)

        writer.endObject()
    }

    /**
     * Produces GeneratedJsonAdapter(EvmeTraUpdatedDTO); 43 is only the starting capacity of the
     * builder.
     */
    override fun toString(): String =
        StringBuilder(43)
            .append("GeneratedJsonAdapter(")
            .append("EvmeTraUpdatedDTO")
            .append(')')
            .toString()
}
