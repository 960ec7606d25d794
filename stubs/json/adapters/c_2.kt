// Thin stand-in under the short name json.adapters.c_2 for Moshi's com.squareup.moshi.internal.Util,
// as the generated JSON adapters call it (15 files, ~90 calls): each shortened member hands on to
// the library's own member, so the exceptions are Moshi's own JsonDataException.
package json.adapters

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

object c_2 {
    /** Util.DEFAULT_CONSTRUCTOR_MARKER (the marker type of Kotlin's synthetic default constructors). */
    @JvmField
    val c: Class<*>? = Util.DEFAULT_CONSTRUCTOR_MARKER

    /** Util.missingProperty(propertyName, jsonName, reader). */
    @JvmStatic
    fun o(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        Util.missingProperty(propertyName, jsonName, reader)

    /** Util.unexpectedNull(propertyName, jsonName, reader). */
    @JvmStatic
    fun x(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        Util.unexpectedNull(propertyName, jsonName, reader)
}
