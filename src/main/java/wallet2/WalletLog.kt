/*
 * Package-level logger; the wallet data source writes its debug and error messages here.
 */
package wallet2

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
