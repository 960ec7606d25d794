package app.conductor.nav

import nu.c_2
import st.F_2

/**
 * createDefault is passed as a lambda, so it runs only when c_2.a.a invokes it.
 */
object NavDefaults {
    val lazyDefault = c_2.a.a { createDefault() }
}

fun createDefault(): F_2 {
  return Unit
}
