package app.planner2

import mu.KLogger
import mu.KotlinLogging

// Shared instance passed to result conversion and to the live journey repository
val cachedUnit: KLogger = KotlinLogging.logger { }
