package app.topup

import nu.a_2
import nu.c_2

/**
 * Single shared instance, created on first access to this object.
 */
object CoroutineScopes {
    val scope: a_2 = c_2.a {}
}
