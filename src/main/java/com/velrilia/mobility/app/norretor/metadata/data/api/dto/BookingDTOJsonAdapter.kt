/*
 * Converts BookingDTO to and from a JSON object with eleven known keys. Each value goes to a
 * delegate adapter for its type, which the Moshi instance supplies at construction. fromJson reads
 * the keys in any order into local nullable holders and records in a bit mask whether
 * feedbackOptions was seen. It then builds the object either through the plain constructor or
 * through a defaults constructor that it finds by reflection and caches in cachedConstructor.
 * toJson writes all eleven keys in a fixed order, and a required key that is absent or explicitly
 * null makes fromJson throw an exception naming the key and the reader's path.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class BookingDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BookingDTO>() {
    /**
     * selectName returns the index of the matching name in this list, and the when branches in
     * fromJson use those indices, so reordering the list would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "openTimeInSeconds",
        "cancelReasons",
        "feedbackOptions",
        "passengerTypes",
        "properties",
        "type",
        "support",
        "preTerms",
        "postTerms",
        "activeBookingThresholdInSeconds",
        "hasNote")

    /**
     * Shared by openTimeInSeconds and activeBookingThresholdInSeconds; the boxed Long type lets
     * the delegate return null for an explicit JSON null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
        emptySet(), "openTimeInSeconds")

    private val cancelReasonsAdapter: JsonAdapter<List<CancelReasonDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CancelReasonDTO::class.java),
            emptySet(), "cancelReasons")

    private val feedbackOptionsAdapter: JsonAdapter<List<FeedbackOptionDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FeedbackOptionDTO::class.java),
            emptySet(), "feedbackOptions")

    private val passengerTypesAdapter: JsonAdapter<List<PassengerDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PassengerDTO::class.java),
            emptySet(), "passengerTypes")

    private val propertiesAdapter: JsonAdapter<List<PropertyDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PropertyDTO::class.java),
            emptySet(), "properties")

    private val typeAdapter: JsonAdapter<BookingDTO.BookingType?> =
        moshi.adapter(BookingDTO.BookingType::class.java, emptySet(), "type")

    private val supportAdapter: JsonAdapter<BookingDTO.Support?> =
        moshi.adapter(BookingDTO.Support::class.java, emptySet(), "support")

    /**
     * Shared by preTerms and postTerms, both of which accept null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "preTerms")

    /**
     * A nullable delegate, so an explicit null for hasNote comes back as null and is rejected
     * instead of being unboxed.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.java, emptySet(), "hasNote")

    /**
     * Holds the defaults constructor after its first reflective lookup; if two threads race on
     * that lookup, each finds the same constructor and the last write stands.
     */
    @Volatile
    private var cachedConstructor: Constructor<BookingDTO>? = null

    /**
     * Repeated keys overwrite earlier values, so the last occurrence of a key wins.
     */
    override fun fromJson(reader: JsonReader): BookingDTO {
        var openTimeInSeconds: Long? = null
        var cancelReasons: List<CancelReasonDTO>? = null
        var feedbackOptions: List<FeedbackOptionDTO>? = null
        var passengerTypes: List<PassengerDTO>? = null
        var properties: List<PropertyDTO>? = null
        var type: BookingDTO.BookingType? = null
        var support: BookingDTO.Support? = null
        var preTerms: String? = null
        var postTerms: String? = null
        var activeBookingThresholdInSeconds: Long? = null
        var hasNote: Boolean? = null
        // Each set bit asks the defaults constructor to use a parameter's default, and only bit 2
        // (value 4, the position of feedbackOptions) is ever cleared. Starting from -1 (all bits
        // set), reading feedbackOptions gives -1 and -5 = -5.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Nullable field: an explicit null and an absent key both leave it null.
                    openTimeInSeconds = longAdapter.fromJson(reader)
                }

                1 -> {
                    // A value that is present but null fails at once here, while an absent key
                    // fails later through missingProperty.
                    cancelReasons = cancelReasonsAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "cancelReasons",
                        "cancelReasons",
                        reader)
                }

                2 -> {
                    feedbackOptions = (feedbackOptionsAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "feedbackOptions",
                        "feedbackOptions",
                        reader)).also {
                        // The bit is cleared only after a non-null list is read; a repeated key
                        // leaves the mask at -5.
                        mask0 = mask0 and -5
                    }
                }

                3 -> {
                    passengerTypes = passengerTypesAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "passengerTypes",
                        "passengerTypes",
                        reader)
                }

                4 -> {
                    properties = propertiesAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "properties",
                        "properties",
                        reader)
                }

                5 -> {
                    type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type",
                        "type",
                        reader)
                }

                6 -> {
                    support = supportAdapter.fromJson(reader) ?: throw unexpectedNull("support",
                        "support",
                        reader)
                }

                7 -> {
                    preTerms = stringAdapter.fromJson(reader)
                }

                8 -> {
                    postTerms = stringAdapter.fromJson(reader)
                }

                9 -> {
                    activeBookingThresholdInSeconds = longAdapter.fromJson(reader)
                }

                10 -> {
                    hasNote = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("hasNote",
                        "hasNote",
                        reader)
                }

                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // skipName followed by skipValue drops an unrecognised key together with its
                    // whole value, nested or not, so extra fields in the input are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals -5 exactly when feedbackOptions was read, so every argument is known and
        // the plain constructor is enough; otherwise the mask is still -1.
        if (mask0 == -5) {
            // The cast holds here because the mask proves that feedbackOptions was assigned a
            // non-null list.
            @Suppress("UNCHECKED_CAST")
            return BookingDTO(
                openTimeInSeconds = openTimeInSeconds,
                cancelReasons = cancelReasons ?: throw missingProperty("cancelReasons",
                    "cancelReasons",
                    reader),
                feedbackOptions = feedbackOptions as List<FeedbackOptionDTO>,
                passengerTypes = passengerTypes ?: throw missingProperty("passengerTypes",
                    "passengerTypes",
                    reader),
                properties = properties ?: throw missingProperty("properties", "properties", reader),
                type = type ?: throw missingProperty("type", "type", reader),
                support = support ?: throw missingProperty("support", "support", reader),
                preTerms = preTerms,
                postTerms = postTerms,
                activeBookingThresholdInSeconds = activeBookingThresholdInSeconds,
                hasNote = hasNote ?: throw missingProperty("hasNote", "hasNote", reader)
            )
        } else {
            // Reads the volatile field once into a local, so the null check and the later use see
            // the same value.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<BookingDTO>? =
                cachedConstructor
            // The parameter types must match BookingDTO's constructor, followed by the int mask
            // and the marker: boxed Long for the nullable longs and primitive boolean for hasNote.
            val constructor: Constructor<BookingDTO> =
                localConstructor ?: BookingDTO::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    BookingDTO.BookingType::class.java,
                    BookingDTO.Support::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                    .also {
                        this.cachedConstructor = it
                    }
            // feedbackOptions is null on this path, and bit 2 of the mask is set, so the
            // constructor substitutes its default for it; required fields still throw
            // missingProperty before the call.
            return constructor.newInstance(
                openTimeInSeconds,
                cancelReasons ?: throw missingProperty("cancelReasons", "cancelReasons", reader),
                feedbackOptions,
                passengerTypes ?: throw missingProperty("passengerTypes", "passengerTypes", reader),
                properties ?: throw missingProperty("properties", "properties", reader),
                type ?: throw missingProperty("type", "type", reader),
                support ?: throw missingProperty("support", "support", reader),
                preTerms,
                postTerms,
                activeBookingThresholdInSeconds,
                hasNote ?: throw missingProperty("hasNote", "hasNote", reader),
                mask0,
                null, // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BookingDTO?) {
        // A null BookingDTO is refused; callers that must write null need to wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven keys are written in a fixed order; whether keys with null values appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("openTimeInSeconds")
        longAdapter.toJson(writer, value.openTimeInSeconds)
        writer.name("cancelReasons")
        cancelReasonsAdapter.toJson(writer, value.cancelReasons)
        writer.name("feedbackOptions")
        feedbackOptionsAdapter.toJson(writer, value.feedbackOptions)
        writer.name("passengerTypes")
        passengerTypesAdapter.toJson(writer, value.passengerTypes)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("support")
        supportAdapter.toJson(writer, value.support)
        writer.name("preTerms")
        stringAdapter.toJson(writer, value.preTerms)
        writer.name("postTerms")
        stringAdapter.toJson(writer, value.postTerms)
        writer.name("activeBookingThresholdInSeconds")
        longAdapter.toJson(writer, value.activeBookingThresholdInSeconds)
        writer.name("hasNote")
        booleanAdapter.toJson(writer, value.hasNote)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 32 is the exact length of the result: 21 characters of prefix, 10 of class
        // name and the closing parenthesis.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("BookingDTO").append(')')
        }
    }
}
