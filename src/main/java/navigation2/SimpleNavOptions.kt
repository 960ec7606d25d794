/*
 * Optional Conductor change handlers for one transaction's push and pop.
 */
package navigation2

import com.bluelinelabs.conductor.ControllerChangeHandler

data class SimpleNavOptions(
    val pushChangeHandler: ControllerChangeHandler? = null,
    val popChangeHandler: ControllerChangeHandler? = null
)
