package journey2

import nu.a_2
import nu.c_2

/**
 * A separate holder, used by the test receiver; built once, on first access.
 */
object DeferredLoggerHolderAlt {
    val logger: a_2 = c_2.a {}
}
