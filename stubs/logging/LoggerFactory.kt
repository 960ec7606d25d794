// Stand-in under the renamed package `logging` for kotlin-logging's mu.KotlinLogging as the app
// names it (LoggerFactory.logger {} / of {} / create {} / createLogger {} / create("name")): each
// hands on to the library through nu.c_2, so the loggers are nu.a_2 (a mu.KLogger).
package logging

object LoggerFactory {
    /** KotlinLogging.logger {}: named after the class that declares the lambda. */
    fun logger(func: () -> Unit): nu.a_2 = nu.c_2.a(func)

    fun of(func: () -> Unit): nu.a_2 = nu.c_2.a(func)

    fun create(func: () -> Unit): nu.a_2 = nu.c_2.a(func)

    fun createLogger(func: () -> Unit): nu.a_2 = nu.c_2.a(func)

    /** KotlinLogging.logger(name). */
    fun create(name: String): nu.a_2 = nu.c_2.b(name)
}
