/*
 * Converts EventDTO to and from JSON through Moshi delegate adapters, one per property type.
 * fromJson matches each name to an index in options, keeps values in nullable locals and skips
 * unknown names. It then checks the required fields and builds the object. A bitmask records which
 * defaulted parameters were absent: if none were absent the primary constructor is called,
 * otherwise the defaulting constructor is found by reflection, cached and called with the mask.
 * toJson writes all eleven names in a fixed order.
 */
package com.velrilia.mobility.app.event.service.impl.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.util.Date

@Suppress("UNCHECKED_CAST")
class EventDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EventDTO>() {

    /**
     * The order of these names fixes the indices that selectName returns, so the when branches in
     * fromJson must be renumbered if a name is added, removed or moved; for example
     * productsForSale is index 10.
     */
    private val options = JsonReader.Options.of(
        "id",
        "title",
        "text",
        "thumbImage",
        "image",
        "externalLink",
        "location",
        "dynamicLink",
        "startDate",
        "endDate",
        "productsForSale"
    )

    /**
     * Each property type has one shared adapter, such as stringAdapter for title, text,
     * thumbImage, image and dynamicLink.
     */
    private val longAdapter = moshi.adapter<Long>(
        Long::class.java,
        emptySet(),
        "id"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "title"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "externalLink"
    )

    private val locationAdapter = moshi.adapter<EventLocationDTO?>(
        EventLocationDTO::class.java,
        emptySet(),
        "location"
    )

    private val dateAdapter = moshi.adapter<Date>(Date::class.java, emptySet(), "startDate")

    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(),
        "productsForSale"
    )

    /**
     * The reflective lookup is done on first need and kept here; Volatile makes the stored
     * reference visible across threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorCache: Constructor<EventDTO>? = null

    override fun fromJson(reader: JsonReader): EventDTO {
        var id: Long? = null
        var title: String? = null
        var text: String? = null
        var thumbImageUrl: String? = null
        var imageUrl: String? = null
        var externalLink: String? = null
        var location: EventLocationDTO? = null
        var dynamicLink: String? = null
        var startDate: Date? = null
        var endDate: Date? = null
        // Starts as false rather than null, so the argument passed to the defaulting constructor
        // is non-null even when the JSON omits the field.
        var productsForSale: Boolean? = false
        // One bit per constructor parameter, where a set bit means use the default; -1 sets every
        // bit, so all parameters start out as missing.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName yields a known name's index, or -1 with the unknown name left unconsumed,
            // hence skipName before skipValue in that branch; a repeated name overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    id =
                        longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                }
                2 -> {
                    text =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "text",
                            "text",
                            reader
                        )
                }
                3 -> {
                    thumbImageUrl =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "thumbImage",
                            "thumbImage",
                            reader
                        )
                }
                4 -> {
                    imageUrl =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "image",
                            "image",
                            reader
                        )
                }
                // Whatever the nullable adapter returns is stored, so a null value and an absent
                // key both leave externalLink null; location works the same way.
                5 -> {
                    externalLink = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    location = locationAdapter.fromJson(reader)
                }
                7 -> {
                    dynamicLink =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("dynamicLink", "dynamicLink", reader)
                }
                8 -> {
                    startDate = dateAdapter.fromJson(reader)
                        ?: throw unexpectedNull("startDate", "startDate", reader)
                }
                9 -> {
                    endDate = dateAdapter.fromJson(reader)
                        ?: throw unexpectedNull("endDate", "endDate", reader)
                }
                10 -> {
                    productsForSale = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "productsForSale", "productsForSale", reader
                    )
                    // Clearing bit 10 (0x400) marks productsForSale, parameter 10, as supplied;
                    // the mask becomes 0xfffffbff, the value tested after endObject.
                    mask = mask and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All defaulted properties were read: use the primary constructor,
        // otherwise the defaulting constructor with the mask of missing ones.
        if (mask == 0xfffffbff.toInt()) {
            // Example: all required fields plus "productsForSale": true give mask 0xfffffbff and
            // reach this branch; productsForSale!! holds because the variable is only assigned
            // false or a non-null read.
            return EventDTO(
                id = id ?: throw missingProperty("id", "id", reader),
                title = title ?: throw missingProperty("title", "title", reader),
                text = text ?: throw missingProperty("text", "text", reader),
                thumbImage = thumbImageUrl
                    ?: throw missingProperty("thumbImage", "thumbImage", reader),
                image = imageUrl ?: throw missingProperty("image", "image", reader),
                externalLink = externalLink,
                location = location,
                dynamicLink = dynamicLink
                    ?: throw missingProperty("dynamicLink", "dynamicLink", reader),
                startDate =
                startDate ?: throw missingProperty("startDate", "startDate", reader),
                endDate =
                endDate ?: throw missingProperty("endDate", "endDate", reader),
                productsForSale = productsForSale!!
            )
        } else {
            // Example: JSON without productsForSale leaves the mask at -1, so this branch runs and
            // the constructor sees bit 10 set and uses false.
            var constructor = constructorCache
            if (constructor == null) {
                // The types mirror the primary constructor and are followed by the Int mask and
                // the marker type that Kotlin adds to defaulting constructors; the list must
                // change whenever EventDTO's constructor does.
                constructor = EventDTO::class.java.getDeclaredConstructor(
                    Long::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    EventLocationDTO::class.java,
                    String::class.java,
                    Date::class.java,
                    Date::class.java,
                    Boolean::class.java,
                    Integer.TYPE,
                    DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorCache = it }
            }

            // Arguments go in parameter order, and the final null fills the marker parameter;
            // missing required fields still throw missingProperty before the call.
            return constructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                title ?: throw missingProperty("title", "title", reader),
                text ?: throw missingProperty("text", "text", reader),
                thumbImageUrl
                    ?: throw missingProperty("thumbImage", "thumbImage", reader),
                imageUrl ?: throw missingProperty("image", "image", reader),
                externalLink,
                location,
                dynamicLink ?: throw missingProperty("dynamicLink", "dynamicLink", reader),
                startDate ?: throw missingProperty("startDate", "startDate", reader),
                endDate ?: throw missingProperty("endDate", "endDate", reader),
                productsForSale,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property under its JSON name, in the order of options, through the same
     * delegate adapters that fromJson reads with.
     */
    override fun toJson(writer: JsonWriter, value_: EventDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("text")
        stringAdapter.toJson(writer, value_.text)

        writer.name("thumbImage")
        stringAdapter.toJson(writer, value_.thumbImage)

        writer.name("image")
        stringAdapter.toJson(writer, value_.image)

        // A null externalLink or location is passed on to its adapter, so whether the key appears
        // depends on how the writer handles nulls.
        writer.name("externalLink")
        nullableStringAdapter.toJson(writer, value_.externalLink)

        writer.name("location")
        locationAdapter.toJson(writer, value_.location)

        writer.name("dynamicLink")
        stringAdapter.toJson(writer, value_.dynamicLink)

        writer.name("startDate")
        dateAdapter.toJson(writer, value_.startDate)

        writer.name("endDate")
        dateAdapter.toJson(writer, value_.endDate)

        writer.name("productsForSale")
        booleanAdapter.toJson(writer, value_.productsForSale)

        writer.endObject()
    }

    /**
     * Capacity 30 is the exact length of the result: 21 characters of GeneratedJsonAdapter( plus 8
     * of EventDTO plus 1 for the closing parenthesis.
     */
    override fun toString() = buildString(capacity = 30) {
        append("GeneratedJsonAdapter(").append("EventDTO").append(')')
    }
}
