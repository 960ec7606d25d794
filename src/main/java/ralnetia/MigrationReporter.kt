/*
 * Provides the package-level KotlinLogging logger that LegacyAccountMigrator uses for debug and
 * warning messages.
 */
package ralnetia

import mu.KotlinLogging

val migrationReporter = KotlinLogging.logger {}
