/*
 * Builds, only when invoked, a debug line for one reducer step: the action's class, then both
 * states' class names with hash codes, or the unchanged state's class.
 */
package app.tickets2

internal class StateChangeLog(
    private val action: Any,
    private val stateChanged: Boolean,
    private val oldState: Any,
    private val newState: Any
) : () -> Any {
    override fun invoke(): Any {
        val stateChangeDescription = if (stateChanged) {
            "${oldState::class.java.simpleName} ${oldState.hashCode()} > ${newState::class.java.simpleName} ${newState.hashCode()}"
        } else {
            "unchanged (${oldState::class.java.simpleName})"
        }
        return "\n" + "  :: ${action::class.java.simpleName}\n" + "  $stateChangeDescription"
    }
}
