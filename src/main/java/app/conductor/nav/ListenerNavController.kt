package app.conductor.nav

import androidx.navigation.NavOptions
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class ListenerNavController(context: Context) : NavHostController(context) {

  fun interface BackStackListener {
    fun onBackStackChanged()
  }
  /**
   * Snapshot iteration: listeners added during forEach don't cause
   * ConcurrentModificationException.
   */
  val backStackListeners = CopyOnWriteArrayList<BackStackListener>()

  override fun getBackStackEntry(destinationId: Int): NavBackStackEntry {
    val list = getBackQueue()
    // If the destination itself is not on the back stack, fall back to the entry of its parent
    if (list.findLast { it.destination.id == destinationId } == null) {
      val destination = findDestination(destinationId)
      val parentDestination = destination?.parent
      getBackQueue().findLast { parentDestination != null && it.destination.id == parentDestination.id }?.let { return it }
    }

    return super.getBackStackEntry(destinationId)
  }

  fun addBackStackListener(listener: BackStackListener) {
    backStackListeners.add(listener)
  }

  override fun navigate(
    resId: Int,
    args: Bundle?,
    navOptions: NavOptions?,
    navigatorExtras: Navigator.Extras?
  ) {
    // last() would throw on an empty back queue, so the graph is used instead.
    val sourceNavigation = if (getBackQueue().isEmpty()) graph else getBackQueue().last().destination
    val action = sourceNavigation.getAction(resId)

    val destinationId = action?.destinationId ?: resId
    // The caller's navOptions win over the action's; without an action, resId itself is the
    // destination.
    val combinedOptions = if (action != null) (navOptions ?: action.navOptions) else navOptions

    // super.navigate gets the caller's navOptions; combinedOptions only decides the notification below.
    super.navigate(resId, args, navOptions, navigatorExtras)

    if (destinationId == 0 && combinedOptions != null && combinedOptions.popUpToId != -1) {
      backStackListeners.forEach { it.onBackStackChanged() }
    }
  }

  override fun popBackStack(destinationId: Int, inclusive: Boolean, saveState: Boolean): Boolean {
    handResultsToParents(destinationId, inclusive)
    val result = super.popBackStack(destinationId, inclusive, saveState)
    // Notify only on a failed pop that leaves the back queue empty.
    if (!result && getBackQueue().size == 0) {
      backStackListeners.forEach { it.onBackStackChanged() }
    }
    return result
  }

  /**
   * Results a destination left on its own entry (setNavigationResultX with no route) are copied to the entry of its
   * parent graph before the entry is popped: getBackStackEntry answers a popped destination's id with that entry.
   */
  private fun handResultsToParents(destinationId: Int, inclusive: Boolean) {
    val queue = getBackQueue()
    val index = queue.indexOfLast { it.destination.id == destinationId }
    if (index == -1) return
    queue.subList(if (inclusive) index else index + 1, queue.size).forEach { popped ->
      val parentId = popped.destination.parent?.id ?: return@forEach
      val parentEntry = queue.findLast { it.destination.id == parentId } ?: return@forEach
      val results = popped.savedStateHandle
      results.keys().forEach { key -> parentEntry.savedStateHandle[key] = results.get<Any?>(key) }
    }
  }
}
