package miralio

import nu.c_2

/**
 * Internal, so every file in this module shares one logger.
 */
internal val logger = c_2.a { }
