package app.conductor.nav

import mu.KotlinLogging
import st.F_2

/**
 * createDefault is passed as a lambda, so it runs only when c_2.a.a invokes it.
 */
object NavDefaults {
    val lazyDefault = KotlinLogging.logger { createDefault() }
}

fun createDefault(): F_2 {
  return Unit
}
