package app.scope

import mu.KotlinLogging

/**
 * Top-level logger, named by KotlinLogging from the enclosing file class.
 */
val mainScopeLogger = KotlinLogging.logger {}
