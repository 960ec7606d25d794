package app.reflect

import java.lang.reflect.Type

/**
 * Extension form of Types.getRawType, so it can be chained on any Type.
 */
fun Type.rawType(): Class<*> = Types.getRawType(this)
