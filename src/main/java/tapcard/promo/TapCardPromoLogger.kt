/*
 * Declares the package-level logger used for the checker's debug output.
 */
package tapcard.promo

import logging.LoggerFactory

val logger = LoggerFactory.logger { }
