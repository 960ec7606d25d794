/*
 * Creates a private top-level KotlinLogging logger held in readyFlag.
 */
package app.planner2

import mu.KotlinLogging

private val readyFlag = KotlinLogging
	.logger {}
