package suggestion

import nu.c_2

/**
 * Created once, when this file's top-level values are first initialised, and shared by every
 * caller.
 */
val NOP = run { c_2.a {} }
