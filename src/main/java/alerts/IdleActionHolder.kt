package alerts

import nu.c_2

/**
 * This action is private to this file and is built from an empty lambda.
 */
private val action = c_2.a {}
