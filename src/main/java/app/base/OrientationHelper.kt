/*
 * Drives a LifecycleRegistry from a Conductor controller's view callbacks: create adds the
 * listener, and bindView makes this object the view tree's lifecycle owner. The state reaches
 * RESUMED after attach, drops to CREATED before detach and goes to DESTROYED before the view is
 * destroyed.
 */
package app.base

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Controller.LifecycleListener

/**
 * The view-tree lifecycle of one controller view (BaseViewController drops Conductor's own
 * OwnViewTreeLifecycleAndRegistry and uses this instead): created with the view, started and
 * resumed while attached, destroyed with the view.
 */
class OrientationHelper private constructor() : LifecycleOwner {

  private var registry = LifecycleRegistry(this)

  /**
   * Read on each access, so once a destroyed registry is replaced, callers see the new one.
   * Observers of the old registry are not carried over.
   */
  override val lifecycle: Lifecycle
    get() = registry

  private val listener = object : LifecycleListener() {
    override fun preCreateView(controller: Controller) {
      // A registry in DESTROYED cannot return to CREATED, so a rebuilt view gets a new registry.
      if (registry.currentState == Lifecycle.State.DESTROYED) registry = LifecycleRegistry(this@OrientationHelper)
      registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun postAttach(controller: Controller, view: View) {
      registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
      registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun preDetach(controller: Controller, view: View) {
      registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
      registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun preDestroyView(controller: Controller, view: View) {
      // Skips ON_DESTROY when the registry is already DESTROYED.
      if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      }
    }
  }

  fun lifecycleListener(): LifecycleListener = listener

  fun bindView(view: View) {
    view.setViewTreeLifecycleOwner(this)
  }

  companion object {
    fun create(controller: Controller): OrientationHelper =
      OrientationHelper().also { controller.addLifecycleListener(it.lifecycleListener()) }
  }
}
