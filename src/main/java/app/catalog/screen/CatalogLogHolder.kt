/*
 * Declares the package-level logger that CatalogStore uses for warnings and state debug output.
 */
package app.catalog.screen

import logging.Logger
import logging.LoggerFactory

val catalogLogger: Logger = LoggerFactory.logger {}
