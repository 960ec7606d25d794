package selretor

import nu.a_2
import nu.c_2
import st.F_2

/**
 * Top-level value, created once when this file's class first loads.
 */
val cardLinkComponent: a_2 = c_2.a.a { F_2.a }
