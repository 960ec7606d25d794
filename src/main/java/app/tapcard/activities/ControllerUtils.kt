/*
 * Package logger, plus `exhaustive`, which makes a `when` statement an expression so the compiler
 * checks it covers every case.
 */
package app.tapcard.activities

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
internal val <T> T.exhaustive: T get() = this
