/*
 * Uses Moshi to resolve any reflected Type, including parameterized types, to its raw Class.
 */
package app.reflect

import com.squareup.moshi.Types
import java.lang.reflect.Type

fun Type.rawType(): Class<*> = Types.getRawType(this)
