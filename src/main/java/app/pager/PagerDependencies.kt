/*
 * Package-wide logger that the pager classes share.
 */
package app.pager

import mu.KotlinLogging

internal val dispatcher = KotlinLogging.logger {}
