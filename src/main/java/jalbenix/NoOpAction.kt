package jalbenix

import nu.a_2
import nu.c_2

/**
 * One shared top-level value, built from an empty lambda.
 */
val noOp: a_2 = c_2.a.a {}
