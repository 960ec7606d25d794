package navigation2

import app.router.ControllerChangeHandler

/**
 * Either handler may be null, and DestinationMapNavigator then leaves that direction unset.
 */
data class SimpleNavOptions(
    val pushChangeHandler: ControllerChangeHandler? = null,
    val popChangeHandler: ControllerChangeHandler? = null
)
