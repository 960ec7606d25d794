package app.conductor.nav

import mu.KotlinLogging

/**
 * createDefault is passed as a lambda, so it runs only when KotlinLogging.logger invokes it (it does not:
 * the lambda only gives the logger its name).
 */
object NavDefaults {
    val lazyDefault = KotlinLogging.logger { createDefault() }
}

fun createDefault(): Unit {
  return Unit
}
