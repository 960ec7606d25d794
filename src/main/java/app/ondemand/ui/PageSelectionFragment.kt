/*
 * Screen that shows the two trip pages in tabs. It reads the page to open from its arguments, sets
 * up the toolbar, then wires the pager to a PageAdapter. The adapter is attached before
 * currentItem is set, so the requested page is selected.
 */
package app.ondemand.ui

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.conductor.nav.findNavControllerOrNull
import app.journey.navigation.TripsRoute
import app.ondemand.ids.LayoutIds
import app.ondemand.binding.TabbedPagerBinding
import app.resources.ResourceIds
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes

class PageSelectionFragment(
  args: Bundle? = null,
) : BaseBindingFragment<TabbedPagerBinding>(args) {
  override val layoutId = LayoutIds.tabbedPager

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)

    val selection = TripsRoute.getPageSelection(args)
    val binding = requireNotNull(this.binding)

    val toolbar = binding.toolbar
    toolbar.setToolbarTitleRes(ResourceIds.pageSelectionTitle)
    // The close button navigates up through the nearest nav controller and throws if none is
    // found.
    toolbar.setCloseNavigation { requireNotNull(toolbar.findNavControllerOrNull()).navigateUp() }

    // With only two pages, a limit of 2 keeps both pages alive while either is shown.
    binding.viewPager.offscreenPageLimit = 2
    binding.tabLayout.setupWithViewPager(this.binding!!.viewPager)

    val adapter = PageAdapter(this, resourcesOrThrow)
    binding.viewPager.adapter = adapter
    binding.viewPager.currentItem = adapter.positionOf(selection)
  }

  override fun createBinding(view: View) = TabbedPagerBinding.bind(view)
}
