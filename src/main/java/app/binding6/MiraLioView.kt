/*
 * Renders the booking input list and confirm button and turns user edits into actions. Each state
 * from the disposer rebuilds the list items and rewires the confirm button. A quantity change on
 * an item is pushed as UpdateMiraLioQuantity onto actionStream. Navigating up and clicking confirm
 * skip the action stream and call the sink directly.
 */
package app.binding6

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding6.MiraLioContract.Action
import app.binding6.MiraLioContract.State
import app.mvi.UiBinder
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.functions.Consumer
import app.ondemand.binding.MiraLioBinding
import app.ondemand3.MiraLioEntry
import app.ui.InsetsAccumulator
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import app.ui.applyEdgeToEdgeInsets
import app.ui.setToolbarTitle
import app.ui.setUpNavigation
import miralio.BookingCountItem
import io.reactivex.Observable
import ondemand.booking.presentation.MiraLioSink

class MiraLioView(
  private val binding: MiraLioBinding,
  private val screenTitle: String,
  private val onDemandMiraLioScreenNavigation: MiraLioSink
) : MiraLioContract {
  /**
   * A PublishRelay delivers only to current subscribers, so updates emitted before the stream is
   * subscribed are dropped.
   */
  private val actionRelay: PublishRelay<Action> = PublishRelay.create()
  private val actions: Observable<Action> = actionRelay
  /**
   * The Section is the only group in a new GroupAdapter installed on the list, so later renders
   * change the rows through Section.update alone.
   */
  private val entriesAdapter = Section()
      .apply {
        val itemAdapter = GroupAdapter<GroupieViewHolder>()
        itemAdapter.add(this)
        binding
            .miraLioList
            .adapter = itemAdapter
        binding.miraLioList
            .layoutManager = LinearLayoutManager(binding.root.context)
        binding.miraLioList
            .visibility = View.VISIBLE
      }

  init {
    binding
        .miraLioList
        .apply {
          applyEdgeToEdgeInsets { applyPaddingInsets(it) }
          // Lets rows scroll through the bottom inset padding instead of being clipped above it.
          clipToPadding = false
        }

    binding
        .confirmMiraLio
        .applyEdgeToEdgeInsets { applyMarginInsets(it) }

    binding
        .miraLioTopBar
        .setToolbarTitle(screenTitle)

    binding
        .miraLioTopBar
        .setUpNavigation { onNavigateUp(it) }
  }

  /**
   * Keeps the existing start, top and end padding and replaces only the bottom with the
   * accumulated inset.
   */
  private fun View.applyPaddingInsets(insets: InsetsAccumulator) {
    setPaddingRelative(
        paddingStart,
        paddingTop,
        paddingEnd,
        insets.accumulatedPaddingBottom
    )
  }

  private fun View.applyMarginInsets(insets: InsetsAccumulator) {
    // The button's layout params must be MarginLayoutParams, because the cast fails for other
    // types.
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
      bottomMargin = insets.accumulatedMarginBottom
    }
  }

  /**
   * The clicked view is unused, and navigating up always closes through the sink.
   */
  private fun onNavigateUp(view: View?) {
    onDemandMiraLioScreenNavigation.close()
  }

  override fun actionStream(): Observable<Action> = actions

  override fun getDisposer() = UiBinder.uiReaction(Consumer<State> { render(it) })

  private fun render(state: State) {
    // The root view must have a view-tree lifecycle owner when rendering, or the !! throws. The
    // items receive that owner's lifecycleScope.
    entriesAdapter
        .update(
            BookingCountItem.createItems(
                miraLioEntry = state.miraLioEntries,
                miraLioEntryUpdated = ::onEntryUpdated,
                scope = binding.root.findViewTreeLifecycleOwner()
                    ?.let { it.lifecycleScope }!!
            )
        )
    // The listener is replaced on every render, so a click submits the entries from the latest
    // rendered state.
    binding
        .confirmMiraLio
        .setOnClickListener { onConfirmClick(state, it) }
    binding
        .confirmMiraLio
        .isEnabled = state.isConfirmButtonEnabled
  }

  private fun onEntryUpdated(updatedInput: MiraLioEntry) {
    actionRelay
        .accept(Action.UpdateMiraLioQuantity(updatedInput))
  }

  private fun onConfirmClick(
    state: State,
    view: View
  ) {
    onDemandMiraLioScreenNavigation.submitInputEntries(state.miraLioEntries)
  }
}
