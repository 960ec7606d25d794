/*
 * Renders journey filter states into a toolbar, a recycler list and an error view, and reports
 * user input as actions. The list is a single Groupie Section inside a GroupAdapter, and each
 * Content state rebuilds it. Retry and toggle callbacks push into a PublishRelay, which
 * actionStream exposes. State arrives through the function returned by getDisposer, which
 * subscribes render to a state stream. Back navigation goes to the onDismissedClicked callback.
 */
package app.journey.filter2

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrilia.app.base.ui.widget.ErrorView
import app.binding4.ListErrorBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import app.journey.ui.R
import app.journey.filter2.JourneyFiltersView.JourneyFiltersAction
import app.journey.filter2.JourneyFiltersView.JourneyFiltersState
import app.mvi.UiBinder
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import com.jakewharton.rxrelay2.PublishRelay
import app.theme.AppColors
import app.toggle.JourneyFilterToggleUI
import app.toggle.ToggleListHeaderItem
import app.toggle.ToggleListItem
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.DividerItemDecoration
import app.ui3.obtainConstraintLoadingView

class JourneyFiltersViewImpl(private val binding: ListErrorBinding,
                             private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
                             private val onDismissedClicked: () -> Unit) : JourneyFiltersView {

    private val context = binding.root.context
    private val loadingView = binding.root.obtainConstraintLoadingView(
            loadingInProgressAnnouncement = context.getString(localization.R.string.journey_filters_loading),
            loadingCompletedAnnouncement = "")
    private val adapter = GroupAdapter<GroupieViewHolder>()
    private val contentAdapter = Section()
    /**
     * A PublishRelay does not replay, so actions accepted before anyone subscribes to actionStream
     * are dropped.
     */
    private val actionRelay: PublishRelay<JourneyFiltersAction> = PublishRelay.create()
    override fun actionStream(): Observable<JourneyFiltersAction> = actionRelay

    init {
        binding.toolbar.setToolbarTitleRes(localization.R.string.journey_filters_title)
        binding.toolbar.setUpNavigation { onDismissClick(it) }

        // The Section is added once, so later renders replace only its children through update and
        // keep the same adapter.
        adapter.add(contentAdapter)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration.Builder()
                .setDivider(context, AppColors.divider)
                .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                .setChildTypes(R.layout.adapter_item_switch_row)
                .build())
        // With no item animator, changes from Section.update show at once without animation.
        binding.recyclerView.itemAnimator = null
    }

    /**
     * The clicked view is ignored; only the callback matters.
     */
    private fun onDismissClick(view: View?) {
        onDismissedClicked()
    }

    override fun getDisposer(): Function<Observable<JourneyFiltersState>, Disposable> =
        UiBinder.uiReaction<JourneyFiltersState> { render(it) }

    private fun render(state: JourneyFiltersState) {
        // Only the loading view's visibility is set here. The list and the error view keep
        // whatever earlier states put in them.
        loadingView.visibility = if(state == JourneyFiltersState.LoadingState) View.VISIBLE else View.GONE
        when (state) {
            JourneyFiltersState.LoadingState -> { /* nothing to do here */ }
            JourneyFiltersState.ErrorState -> {
                // Each tap on the error view's retry emits a RetryAction.
                val errorModel = errorModelFactory.create(ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC) { sendRetry() }
                binding.errorView.showModel(errorModel)
            }
            is JourneyFiltersState.Content -> {
                // Example: two sections with 3 and 2 items give 7 groups: a header, 3 rows, a
                // header, then 2 rows.
                val adapterItems = mutableListOf<Group>()
                // When sections is null the list stays empty, so the update below clears the
                // Section.
                state.sections?.forEach {
                    adapterItems.add(ToggleListHeaderItem(it))
                    it.items.forEach {
                        adapterItems += ToggleListItem.create(it) { sendPreferenceChange(it) }
                    }
                }
                // Groupie's Section.update compares the new groups with its current children and
                // applies only the differences.
                contentAdapter.update(adapterItems)
            }
        }
    }

    private fun sendPreferenceChange(itemModel: JourneyFilterToggleUI) {
        // The item model is sent exactly as the row passed it; the view model decides what the
        // toggle means.
        actionRelay.accept(JourneyFiltersAction.ChangeFilterPreference(itemModel))
    }

    private fun sendRetry() = actionRelay.accept(JourneyFiltersAction.RetryAction)
}
