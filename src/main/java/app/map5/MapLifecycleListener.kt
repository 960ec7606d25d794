/*
 * Drives the MapView found by id in a Conductor controller's view through the MapView lifecycle
 * calls that match the controller's own callbacks: create, resume, pause, save, destroy and low
 * memory. The listener registers itself when it is constructed, so constructing it binds it to one
 * controller. The map is created in onRestoreViewState when saved view state exists. Otherwise it
 * is created in postAttach, which reads the controller's private saved state to tell the two cases
 * apart.
 */
package app.map5

import android.content.Context
import android.os.Bundle
import android.view.View
import mu.KLogger
import maps.MapIds
import app.payment3.ModelSource
import com.bluelinelabs.conductor.Controller
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Forwards a controller's lifecycle to the [MapView] in its view.
 */
class MapLifecycleListener(controller: Controller, private val logger: KLogger?) :
  Controller.LifecycleListener() {

  override fun onRestoreViewState(controller: Controller, savedViewState: Bundle) {
    findMapView(controller.view)?.onCreate(savedViewState)
  }

  override fun onSaveViewState(controller: Controller, outState: Bundle) {
    findMapView(controller.view)?.onSaveInstanceState(outState)
  }

  // The controller's saved view state, read reflectively
  private val savedStateField = Controller::class.java.getDeclaredField("viewState").apply {
    isAccessible = true
  }

  private val disposables = CompositeDisposable()

  /**
   * This runs after the property initializers above, so both fields are set before any callback
   * can reach this listener.
   */
  init {
    controller.addLifecycleListener(this)
  }

  override fun postContextAvailable(controller: Controller, context: Context) {
    MapsInitializer.initialize(context)

    if (context is ModelSource) {
      context.models()
        .subscribe {
          // Each emission from the context's stream tells the map view that memory is low. The
          // subscription lasts until preDestroy disposes it.
          findMapView(controller.view)?.onLowMemory()
        }
        .addTo(disposables)
    }
  }

  override fun postAttach(controller: Controller, view: View) {
    val savedState = savedStateField.get(controller) as Bundle?
    if (savedState == null) { // no saved view state: create the map without one
      findMapView(controller.view)?.onCreate(null)
    }
    findMapView(view)?.onResume()
  }

  override fun preDestroy(controller: Controller) {
    disposables.dispose()
    super.preDestroy(controller)
  }

  override fun preDestroyView(controller: Controller, view: View) {
    try {
      findMapView(view)?.onDestroy()
    } catch (e: Exception) {
      logger?.error(e) {}
    }
    findMapView(view)?.removeAllViews()
  }

  override fun preDetach(controller: Controller, view: View) {
    findMapView(view)?.onPause()
  }

  fun findMapView(view: View?) = view?.findViewById<MapView>(MapIds.map_view)
}
