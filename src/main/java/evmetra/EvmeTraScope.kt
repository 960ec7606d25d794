package evmetra

import mu.KLogger
import mu.KotlinLogging

// Logger shared by the rider alerts push code.
internal val unitLazy: KLogger = KotlinLogging.logger {}
