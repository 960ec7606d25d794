/*
 * Package-level logger that records node clicks in flat foldout groups.
 */
package app.catalog.accordion

import mu.KLogger
import mu.KotlinLogging

internal val clickLogger: KLogger = KotlinLogging.logger { }
