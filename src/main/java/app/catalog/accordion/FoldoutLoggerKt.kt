/*
 * Package-level logger for clicks on the children of expandable foldout groups.
 */
package app.catalog.accordion

import mu.KLogger
import mu.KotlinLogging

internal val foldoutLogger: KLogger = KotlinLogging.logger { }
