/*
 * Binds a stop-list screen: a toolbar with a close action, a RecyclerView fed through a Groupie
 * adapter, a loading overlay and an error view, all switched by the current ValteNorState. The
 * constructor wires the toolbar and list once, getDisposer renders each incoming state, and
 * effectReaction turns one-off effects into long snackbars.
 */
package app.agreement.list

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import androidx.core.view.isVisible
import app.resources.LayoutIds
import listbinding.ListScreenBinding
import app.ext.getString2 as getString
import app.ext.isAccessibilityServiceEnabled
import app.mvi.Screen
import app.mvi.UiBinder
import app.valtenor.ValteNorItem
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui3.DividerItemDecoration
import app.ui3.obtainConstraintLoadingView
import app.ui4.StopIdName
import com.google.android.material.snackbar.Snackbar
import com.velrilia.app.base.ui.widget.ErrorView
import io.reactivex.Observable
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import dk.velrilia.projects.dart.R as StringsR
import app.theme.R as ThemeR

/**
 * Renders ValteNorState as a list, a loading overlay or an error view. Only retry goes out on
 * actionStream; close and item clicks call navigation directly.
 */
class ListScreenView(
    private val binding: ListScreenBinding,
    private val titleResId: Int,
    private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
    private val navigation: ValteNorView,
) : Screen<ValteNorState, ValteNorAction, ValteNorEffect> {
  /**
   * A PublishRelay passes retry taps only to subscribers present at that moment and replays
   * nothing.
   */
  private val actionRelay: Relay<ValteNorAction> = PublishRelay.create()

  override fun actionStream(): Observable<ValteNorAction> = actionRelay

  private val adapter = GroupAdapter<GroupieViewHolder>()

  /**
   * Created once, with a spoken announcement when loading starts and an empty one when it
   * completes.
   */
  private val loadingOverlay =
      binding.root.obtainConstraintLoadingView(
          loadingInProgressAnnouncement = binding.getString(StringsR.string.loading),
          loadingCompletedAnnouncement = "",
      )

  init {
    binding.toolbar.setToolbarTitleRes(titleResId)
    binding.toolbar.setCloseNavigation { navigation.close() }

    binding.recyclerView.run {
      // The label is needed because inside run the bare name would resolve to the RecyclerView's
      // own adapter property.
      adapter = this@ListScreenView.adapter
      // Declares that adapter changes do not resize the RecyclerView, so it can skip a full
      // re-layout on updates.
      setHasFixedSize(true)
      // Dividers go above each stop-picker item and below the last one; other view types get none.
      addItemDecoration(
          DividerItemDecoration.Builder().setDivider(context,
              ThemeR.color.divider).setPosition(
              DividerItemDecoration.Position.ABOVE_EACH_CHILD_AND_BELOW_LAST).setChildTypes(
              LayoutIds.item_stop_picker).build())
      // Item animations are skipped while an accessibility service is running
      if (context.isAccessibilityServiceEnabled()) {
        itemAnimator = null
      }
    }
  }

  /**
   * Visibility is set first: the overlay shows only for Loading and the error view only for Error,
   * while the list is never hidden and keeps its last items.
   */
  override fun getDisposer() = UiBinder.uiReaction { state: ValteNorState ->
    loadingOverlay.isVisible = state is ValteNorState.Loading
    val isError = state is ValteNorState.Error
    binding.errorView.isVisible = isError

    // Content replaces the adapter's groups with one ValteNorItem per stop, and Groupie's update
    // diffs them against the current groups.
    when (state) {
      is ValteNorState.Content -> {
        // Each click passes the stop's id and name.
        adapter.update(
            state.stops.map { stopItem ->
              ValteNorItem(
                  stopItem = stopItem,
                  onItemClicked = { item ->
                    navigation.onStopSelected(StopIdName(item.stop.uniqueId, item.stop.name))
                  })
            }
        )
      }
      is ValteNorState.Error -> {
        // The retry callback puts RetrySync on actionStream, the only action this view emits.
        binding.errorView.showModel(errorModelFactory.create(state.errorType) {
          actionRelay.accept(ValteNorAction.RetrySync)
        })
      }
      // Loading needs nothing beyond the overlay toggled above.
      ValteNorState.Loading -> {

      }
    }
  }

  /**
   * Each effect shows a long snackbar anchored to the root view and leaves the rendered state
   * untouched.
   */
  override fun effectReaction() = UiBinder.uiReaction { effect: ValteNorEffect ->
    when (effect) {
      ShowBookingUnavailableMessage -> Snackbar.make(binding.root,
          StringsR.string.booking_unavailable,
          Snackbar.LENGTH_LONG).show()
      ShowNoStopsFoundMessage -> Snackbar.make(binding.root,
          StringsR.string.no_stops_found,
          Snackbar.LENGTH_LONG).show()
      // A failed sync while stops are shown keeps the list and says so in a snackbar.
      NoNetworkErrorEffect -> Snackbar.make(binding.root,
          StringsR.string.error_server_or_network_title,
          Snackbar.LENGTH_LONG).show()
      // Generic errors reuse the empty-state title string as their snackbar text.
      GenericErrorEffect -> Snackbar.make(binding.root,
          StringsR.string.error_empty_title,
          Snackbar.LENGTH_LONG).show()
    }
  }
}
