package event.data

import nu.a_2
import nu.c_2

/**
 * Logger shared by the event data classes in this package.
 */
internal object EventLog {
    val logger: a_2 = c_2.a { }
}
