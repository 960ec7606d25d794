// Thin stand-in under jsonutil.Util for Moshi's com.squareup.moshi.internal.Util with the shortened
// members the generated adapters call (o = missingProperty, x = unexpectedNull); each hands on to
// the library, so the exceptions are Moshi's own JsonDataException.
package jsonutil

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader

object Util {
    @JvmField
    val c: Class<*>? = com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER

    @JvmStatic
    fun o(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        com.squareup.moshi.internal.Util.missingProperty(propertyName, jsonName, reader)

    @JvmStatic
    fun x(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        com.squareup.moshi.internal.Util.unexpectedNull(propertyName, jsonName, reader)
}
