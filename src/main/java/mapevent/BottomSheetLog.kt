package mapevent

import nu.KotlinLogging

/**
 * Shared logger for MainBottomSheetPlugin setup and main sheet updates.
 */
internal val bottomSheetLogger = KotlinLogging.logger {}
