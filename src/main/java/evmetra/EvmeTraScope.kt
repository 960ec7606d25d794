package evmetra

import nu.a_2
import nu.c_2

// Logger shared by the rider alerts push code.
internal val unitLazy: a_2 = c_2.a {}
