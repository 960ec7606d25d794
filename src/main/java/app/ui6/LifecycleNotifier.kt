/*
 * Builds, only when a logger invokes it, a message counting the activity's lifecycle listeners and
 * listing each class name on its own indented line.
 */
package app.ui6

class LifecycleNotifier(val activity: BaseActivity) : Function0<Any> {
    override fun invoke(): Any {
        return "Notifying ${activity.activityScopedLifecycles.size} ActivityScopeLifecycleListeners: ${activity.activityScopedLifecycles.joinToString(
                separator = "\n  ",
                prefix = "\n  "
        ) { it::class.simpleName.toString() }}"
    }
}
