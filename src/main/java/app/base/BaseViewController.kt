package app.base

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Controller.LifecycleListener
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.Field
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import navigation2.findController
import navigation2.setController

/**
 * [Controller] implementation with orientation support and some helper
 * functions.
 *
 */
abstract class BaseViewController : Controller {

  // reflective access to the controller's lifecycle listener list
  private val lifecycleListenersField: Field = Controller::class.java.getDeclaredField("lifecycleListeners").apply { isAccessible = true }

  /**
   * Null after onDestroyView until the next preCreateView builds a new helper.
   */
  private var orientationHelper: OrientationHelper? = null

  private var orientationLocked = true
  /**
   * Holds the saved view state from onCreateView until postCreateView passes it to onViewCreated.
   */
  private var viewState: Bundle? = null

  private val disposables: CompositeDisposable = CompositeDisposable()
  /**
   * A function reference, so overrides of isOrientationLocked are read on every call.
   */
  private val orientationLock = OrientationLock(::isOrientationLocked)

  constructor() : this(null)

  constructor(args: Bundle?) : super(args) {

    // drop the internal OwnViewTreeLifecycleAndRegistry listeners
    val lifecycleListeners = lifecycleListenersField.get(this) as List<*>
    // Matched by class-name substring. Filtering first builds a separate list, so removing
    // listeners does not change the list being walked.
    lifecycleListeners.filterIsInstance<LifecycleListener>()
       .filter { it::class.java.name.contains("com.bluelinelabs.conductor.internal.OwnViewTreeLifecycleAndRegistry") }
       .forEach { removeLifecycleListener(it) }

    // Created here so the first view is covered; preCreateView only rebuilds it after
    // onDestroyView cleared it.
    orientationHelper = OrientationHelper.create(this)
    addLifecycleListener(object : LifecycleListener() {
      override fun preCreateView(controller: Controller) {
        if (orientationHelper == null) {
          val helper = OrientationHelper.create(this@BaseViewController)
          // The new helper missed this preCreateView call, so it is forwarded before the helper is
          // stored.
          helper.lifecycleListener().preCreateView(controller)
          orientationHelper = helper
        }
      }

      override fun postCreateView(controller: Controller, view: View) {
        // Cleared afterwards so a later view does not receive stale state.
        notifyViewCreated(view, getViewState())
        setViewState(null)
      }
    })
  }

  fun getDisposables(): CompositeDisposable {
    return disposables
  }

  @get:LayoutRes
  protected abstract val layoutId: Int

  /**
   * Inflates the layout required by this [Controller] from the [LayoutInflater] with the given
   * layoutId and container.  This method must not add the inflated view to the container.
   *
   * @param inflater  The inflater used to inflate the view.
   * @param container The container that the inflated view will be added to.
   */
  open fun createView(inflater: LayoutInflater, container: ViewGroup): View {
    val view = inflater.inflate(layoutId, container, false)
    val controllerNavigator = container.findController()
    controllerNavigator?.let { view.setController(it) }

    // An IllegalStateException is treated as no nav controller, leaving the view without one.
    val navController = try { container.findNavController() } catch (e: IllegalStateException) { null }
    navController?.let { Navigation.setViewNavController(view, it) }

    orientationHelper?.bindView(view)
    return view
  }

  protected open val isOrientationLocked
    get() = orientationLocked

  open fun onViewCreated(view: View, savedViewState: Bundle?) {}

  protected open fun notifyViewCreated(view: View, savedViewState: Bundle?) {
    onViewCreated(view, savedViewState)
  }

  val activityOrThrow: Activity
    get() = checkNotNull(activity) { "Controller, $this,'s Router not attached to an activity." }

  val resourcesOrThrow: Resources
    get() = checkNotNull(activityOrThrow.resources) { "Controller, $this,'s Router not attached to an activity, thus Resources in inaccessible." }

  val viewOrThrow: View
    get() = checkNotNull(view) { "Controller, $this, does not have a View attached." }

  /**
   * Sets whether or not this [Controller] should lock orientation. Defaults to true.
   *
   * @param value True if orientation should be locked (to portrait), otherwise false.
   */
  open fun setOrientationLocked(value: Boolean) {
    orientationLocked = value
    // forceChange applies portrait at once, even outside a configuration change.
    activity?.let { orientationLock.applyLock(it, true) }
  }

  fun getViewState(): Bundle? = viewState

  fun setViewState(viewState: Bundle?) {
    this.viewState = viewState
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
    // Stored before inflation so postCreateView can hand it to onViewCreated.
    viewState = savedViewState
    val currentActivity = activity
    // Without an activity the lock is skipped.
    if (currentActivity != null) orientationLock.applyLock(currentActivity)
    return createView(inflater, container)
  }

  override fun onDestroyView(view: View) {
    // Undoes the sensor mode set in onCreateView, except during a configuration change.
    activity?.let { orientationLock.restoreOrientation(it) }
    disposables.clear()
    // Dropped so the next preCreateView builds a new helper for the next view.
    orientationHelper?.let { removeLifecycleListener(it.lifecycleListener()) }
    orientationHelper = null
    super.onDestroyView(view)
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    // The original orientation is only restored or saved while unlocked.
    orientationLock.restoreState(savedInstanceState)
    super.onRestoreInstanceState(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    orientationLock.saveState(outState)
    super.onSaveInstanceState(outState)
  }

}
