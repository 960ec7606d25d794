/*
 * Top-level KotlinLogging logger that MsisdnMigrationViewModel uses for its missing-id warning.
 */
package migration

import mu.KotlinLogging

val sharedValue = KotlinLogging.logger {}
