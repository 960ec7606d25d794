package app.conductor.nav

import F2.A_2
import F2.G_2
import F2.i_2
import F2.x_2
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class ListenerNavController(context: Context) : x_2(context) {

  interface BackStackListener {
    fun onBackStackChanged()
  }
  /**
   * Snapshot iteration: listeners added during forEach don't cause
   * ConcurrentModificationException.
   */
  val backStackListeners = CopyOnWriteArrayList<BackStackListener>()

  override fun D(destinationId: Int): i_2 {
    val list = getBackQueue(this)
    // If the destination itself is not on the back stack, fall back to the entry of its parent
    if (list.findLast { it.e().J() == destinationId } == null) {
      val destination = y(destinationId)
      val parentDestination = destination?.P()
      getBackQueue(this).findLast { parentDestination != null && it.e().J() == parentDestination.J() }?.let { return it }
    }

    return super.D(destinationId)
  }

  fun addBackStackListener(listener: BackStackListener) {
    backStackListeners.add(listener)
  }

  override fun Y(
    resId: Int,
    args: Bundle?,
    navOptions: A_2?,
    navigatorExtras: G_2.a_2?
  ) {
    // last() would throw on an empty back queue, so K() is used instead.
    val sourceNavigation = if (getBackQueue(this).isEmpty()) K() else getBackQueue(this).last().e()
    val action = sourceNavigation.B(resId)

    val destinationId = action?.b() ?: resId
    // The caller's navOptions win over the action's; without an action, resId itself is the
    // destination.
    val combinedOptions = if (action != null) (navOptions ?: action.c()) else navOptions

    // super.Y gets the caller's navOptions; combinedOptions only decides the notification below.
    super.Y(resId, args, navOptions, navigatorExtras)

    if (destinationId == 0 && combinedOptions != null && combinedOptions.e() != -1) {
      backStackListeners.forEach { it.onBackStackChanged() }
    }
  }

  override fun j0(destinationId: Int, inclusive: Boolean, saveState: Boolean): Boolean {
    val result = super.j0(destinationId, inclusive, saveState)
    // Notify only on a failed pop that leaves the back queue empty.
    if (!result && getBackQueue(this).size == 0) {
      backStackListeners.forEach { it.onBackStackChanged() }
    }
    return result
  }
}
