package app.planner2

import nu.c_2

/**
 * Evaluated once, when this file's top-level declarations are first initialised.
 */
private val readyFlag = c_2
	.a
	.a {}
