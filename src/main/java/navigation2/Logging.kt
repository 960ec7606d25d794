package navigation2

import nu.c_2

/**
 * Logger shared at package level by the navigation code here.
 */
val logger = c_2.a {}
