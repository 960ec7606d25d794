// Stand-in under the short name nu.c_2 for kotlin-logging's mu.KotlinLogging: hands each called
// member on to the library (logger{} and logger(name)).
package nu

import mu.KotlinLogging

object c_2 {
    /** The instance, for callers that write `c_2.a.a {}`. */
    @JvmField
    val a: c_2 = this

    /** KotlinLogging.logger {}: the name comes from the class that declares the lambda. */
    fun a(func: () -> Unit): a_2 = a_2(KotlinLogging.logger(func))

    /** KotlinLogging.logger(name). */
    fun b(name: String): a_2 = a_2(KotlinLogging.logger(name))
}
