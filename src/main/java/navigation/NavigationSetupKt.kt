/*
 * Connects Conductor navigation to an activity: one extension fetches the navigator attached to
 * the content view and throws if none is set; the other makes a bottom-navigation controller the
 * only root entry of a host's router, opening the root URI once its view attaches.
 */
package navigation

import androidx.core.app.ActivityCompat
import android.app.Activity
import android.net.Uri
import android.view.View
import app.ui6.BottomNavigationFactory
import app.ui6.ViewIds
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import navigation2.ControllerNavigator
import navigation2.findController

fun Activity.requireSimpleNavController(): ControllerNavigator {
  val view: View = ActivityCompat.requireViewById(this, ViewIds.contentView)
  val navigator = view.findController()
  return navigator ?: throw IllegalStateException("Activity $this does not have a SimpleNavController set on R.id.controller_container")
}

/**
 * The tag set here is the one TopLevelNavigator searches for and pops to, so both must stay in
 * step.
 */
fun NavigationHost.setUpRootDestination(rootDestination: Uri, bottomNavigationFactory: BottomNavigationFactory) {
  val bottomNavigationController = bottomNavigationFactory.create()

  // Open the root destination once the controller's view exists, then stop listening.
  bottomNavigationController.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
    override fun postAttach(controller: Controller, view: View) {
      bottomNavigationController.openUri(rootDestination, null, null, false)
      bottomNavigationController.removeLifecycleListener(this)
    }
  })

  // setBackstack replaces the whole stack with this single entry; with a null router nothing is
  // set.
  navController?.setBackstack(listOf(RouterTransaction.with(bottomNavigationController)
    .tag("BottomNavigationController")
    .pushChangeHandler(HorizontalChangeHandler())
    .popChangeHandler(VerticalChangeHandler())), null)
}
