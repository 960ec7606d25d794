package app.conductor.nav

import mu.KotlinLogging
import st.F_2

/**
 * createDefault is passed as a lambda, so it runs only when KotlinLogging.logger invokes it (it does not:
 * the lambda only gives the logger its name).
 */
object NavDefaults {
    val lazyDefault = KotlinLogging.logger { createDefault() }
}

fun createDefault(): F_2 {
  return Unit
}
