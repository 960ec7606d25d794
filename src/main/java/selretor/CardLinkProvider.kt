package selretor

import mu.KLogger
import mu.KotlinLogging
import st.F_2

/**
 * Top-level value, created once when this file's class first loads.
 */
val cardLinkComponent: KLogger = KotlinLogging.logger { F_2.a }
