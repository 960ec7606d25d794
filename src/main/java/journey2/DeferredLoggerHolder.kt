package journey2

import nu.a_2
import nu.c_2

/**
 * The logger is built once, on first access to this object.
 */
object DeferredLoggerHolder {
    val logger: a_2 = c_2.a {}
}
