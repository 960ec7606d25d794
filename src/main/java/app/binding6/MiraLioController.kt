/*
 * Injects itself once when a context arrives. On view creation it attaches the view component and
 * binds the view model, and both share the controller's disposables. ArgsModule takes the initial
 * entries and the title from the route arguments so they can be injected. Results leave the screen
 * through the saved state of the previous back-stack entry before this screen is popped.
 */
package app.binding6

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.conductor.nav.findNavControllerForFragment
import app.journey.navigation.MiraLioRoute
import app.ondemand.R
import app.ondemand3.MiraLioEntry
import app.tracking.Tracker
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import ondemand.booking.presentation.MiraLioSink

/**
 * Hosts the booking input screen and handles its close and submit calls through MiraLioSink.
 */
class MiraLioController(args: Bundle) : BaseViewController(args),
  MiraLioSink {

  @Inject lateinit var viewComponentFactory: MiraLioComponent.Builder

  @Inject lateinit var viewModel: MiraLioViewModel

  @Inject lateinit var screenNavigator: Tracker

  override val layoutId = R.layout.booking_input

  /**
   * Pops without writing anything to saved state, unlike submitInputEntries.
   */
  override fun close() {
    findNavControllerForFragment()
        ?.popBackStack()
  }

  /**
   * The entries are stored under this key on the previous back-stack entry before popping, so the
   * screen below can read them from its saved state. Without a nav controller nothing happens, and
   * without a previous entry only the pop runs.
   */
  override fun submitInputEntries(miraLioEntries: List<MiraLioEntry>) {
    findNavControllerForFragment()?.apply {
      previousBackStackEntry
          ?.savedStateHandle
          ?.set("key.booking_input_entries", miraLioEntries)
      popBackStack()
    }
  }

  override fun onContextAvailable(context: Context) {
    // Skips injection once the view model is set, so a context that arrives again does not trigger
    // a second injection.
    if (!::viewModel.isInitialized) {
      FragmentInjector.inject(this)
    }
  }

  override fun onViewCreated(
    view: View,
    savedViewState: Bundle?
  ) {
    super.onViewCreated(view, savedViewState)

    // The attacher and the view-model binding use the same disposables, so both are released
    // together.
    viewComponentFactory
        .attach(view, getDisposables())
        .also { getDisposables() += viewModel.bind(it) }
  }

  interface Subcomponent : AndroidInjector<MiraLioController> {
    abstract class Builder : AndroidInjector.Factory<MiraLioController>
  }

  @Module
  interface ArgsModule {
    companion object {

      @Provides
      fun getMiraLioEntries(controller: MiraLioController): List<MiraLioEntry> {
        // requireNotNull throws IllegalArgumentException when the arguments lack a value, so
        // injection fails instead of providing null.
        return requireNotNull(MiraLioRoute.getMiraLioEntries(controller.args))
      }

      @Provides
      fun getScreenTitle(controller: MiraLioController): String {
        return requireNotNull(MiraLioRoute.getScreenTitle(controller.args))
      }
    }
  }
}
