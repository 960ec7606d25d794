package mapevent

import nu.c_2

/**
 * Shared logger for MainBottomSheetPlugin setup and main sheet updates.
 */
internal val bottomSheetLogger = c_2.a {}
