/*
 * Hosts the map control panel in the bottom_sheet layout. Dependencies are injected once a context
 * is available. When the view is created, a view component is attached to it and the injected view
 * model is bound to that component. Both steps share the fragment's disposables. A tracking event
 * is sent on attach.
 */
package mapcontrol

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.binding4.BottomSheetBinding
import app.tracking.Tracker
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelViewModel
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import injection.inject
import dk.velrilia.projects.dart.R
import javax.inject.Inject
import navigation.NavigationHost

class MapControlPanelFragment : BaseBindingFragment<BottomSheetBinding>(null) {
   @Inject lateinit var viewComponentFactory: MapControlPanelViewBase.ViewComponentFactory
   @Inject lateinit var analyticsTracker: Tracker
   @Inject lateinit var navigation: NavigationHost
   @Inject lateinit var viewModel: MapControlPanelViewModel
   override val layoutId: Int = R.layout.bottom_sheet

   override fun createBinding(view: View): BottomSheetBinding {
      return BottomSheetBinding.bind(view)
   }

   override fun onViewCreated(view: View, savedViewState: Bundle?) {
      super.onViewCreated(view, savedViewState)
      // The attached component goes straight into viewModel.bind, and the returned disposable
      // joins the same container given to attach, so both follow one lifecycle.
      viewComponentFactory.attach(view, getDisposables()).let {
         getDisposables() += viewModel.bind(it)
      }
   }

   override fun onAttach(view: View) {
      super.onAttach(view)
      // requireNotNull throws if the fragment has no activity at this point.
      analyticsTracker.trackEventOnActivity(requireNotNull(activity), "MapControlPanelView")
   }

   override fun onContextAvailable(context: Context) {
      // Injection runs only while viewModel is still unset, so later context callbacks don't
      // inject a second time.
      if (!::viewModel.isInitialized) {
         inject(this)
      }
   }

   @dagger.Subcomponent interface MapControlPanelFragmentComponent : AndroidInjector<MapControlPanelFragment> {
      @dagger.Subcomponent.Factory abstract class ComponentBuilder : AndroidInjector.Factory<MapControlPanelFragment>
   }
}
