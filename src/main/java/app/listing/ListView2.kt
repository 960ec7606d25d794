/*
 * Binds a pull-to-refresh RecyclerView screen to an MVI state machine. A pull gesture first calls
 * the sync callback, then pushes Refresh onto a relay that serves as the action stream. State
 * arrives through render, which sets the spinner, the empty-state text and the rows. Error effects
 * arrive through showError and appear as short snackbars. Each model is wrapped as a
 * WalletListItem inside one Section, so the click listener gets only those rows.
 */
package app.listing

import com.jakewharton.rxrelay2.PublishRelay
import android.view.View
import app.ui.binding5.RefreshListBinding
import com.google.android.material.snackbar.Snackbar
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import app.wallet.items.WalletListItem
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.theme.AppColors
import app.ui.applyEdgeToEdgeInsets
import app.ui.setColorSchemeThemeColors
import app.ui3.DividerItemDecoration
import viewtypes.ItemViewTypes

/**
 * Thin view that forwards pull-to-refresh events to the action stream, renders state to the UI
 * and shows error snackbars.
 */
public class ListView2(
    private val binding: RefreshListBinding,
    itemClickListener: ((WalletListItem) -> Unit)?,
    private val onSyncTriggeredByUser: () -> Unit,
    emptyStateText: CharSequence,
) : Screen<State, ListEvent, ListError> {

    /**
     * Holds every rendered row. render replaces its contents with update and never rebuilds the
     * adapter.
     */
    private val placeholderAdapter = Section()

    private val adapter = GroupAdapter<GroupieViewHolder>().apply {
        add(placeholderAdapter)
        // With a null listener no click handler is set. Rows that are not WalletListItem are
        // ignored.
        if (itemClickListener != null) {
            setOnItemClickListener { item, _ ->
                if (item is WalletListItem) {
                    itemClickListener(item)
                }
            }
        }
    }

    /**
     * Custom Refresh event relay that we can forward to if a reload is requested.
     */
    private val refreshRelay = PublishRelay.create<ListEvent>()

    override fun actionStream(): Observable<ListEvent> = refreshRelay

    override fun getDisposer(): Function<Observable<State>, Disposable> = UiBinder.uiReaction(::render)

    override fun effectReaction(): Function<Observable<ListError>, Disposable> = errorReaction

    init {
        binding.recyclerView.run {
            // Only the bottom padding follows the accumulated inset. The start, top and end
            // padding are kept as they were.
            applyEdgeToEdgeInsets { insets ->
                setPaddingRelative(
                    paddingStart,
                    paddingTop,
                    paddingEnd,
                    insets.accumulatedPaddingBottom,
                )
            }
            // Lets rows draw into the bottom padding while they scroll, so they are not clipped at
            // it.
            setClipToPadding(false)
            setAdapter(this@ListView2.adapter)

            // The divider is limited by setChildTypes to the view types in
            // ItemViewTypes.dividedTypes and is placed between children.
            val divider = DividerItemDecoration.Builder()
                .setDivider(context, AppColors.divider)
                .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                .setChildTypes(ItemViewTypes.dividedTypes)
                .build()

            addItemDecoration(divider)
        }

        binding.refreshLayout.run {
            setColorSchemeThemeColors()

            // setDistanceToTriggerSync takes pixels, and the pull distance here scales with
            // density. For example, a densityDpi of 420 needs an 840 pixel pull before a refresh
            // triggers.
            setDistanceToTriggerSync(context.resources.displayMetrics.densityDpi * 2)
            setOnRefreshListener(::onRefresh)
        }

        binding.titleText.setText(emptyStateText)
    }

    /**
     * Built once and returned by effectReaction. Every ListError emission is passed to showError.
     */
    private val errorReaction: Function<Observable<ListError>, Disposable> = UiBinder.uiReaction(::showError)

    /**
     * The sync callback runs before Refresh is emitted, so subscribers of actionStream see the
     * event only after the callback has returned.
     */
    private fun onRefresh() {
        onSyncTriggeredByUser.invoke()
        refreshRelay.accept(ListEvent.Refresh)
    }

    private fun showError(error: ListError) {
        // Both failure kinds show a short snackbar anchored to the root view. Only the message
        // resource differs.
        when (error) {
            ListError.Failure.Generic -> {
                val text = binding.root.context.getText(ResourceIds.genericError)

                Snackbar.make(binding.root, text, Snackbar.LENGTH_SHORT).show()
            }
            ListError.Failure.Network -> {
                val text = binding.root.context.getText(ResourceIds.networkError)

                Snackbar.make(binding.root, text, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun render(state: State) {
        // The spinner mirrors loading, so a state with loading false also ends a user pull.
        binding.refreshLayout.isRefreshing = state.loading
        // The empty text shows only for a non-null empty list. For example, models = [] shows it,
        // while models = null hides it.
        binding.titleText.visibility = if (state.models?.isEmpty() == true) View.VISIBLE else View.GONE

        val listItems = state.models?.map { WalletListItem(it) }

        // Null models leave the previous rows in place and do not clear them.
        if (listItems != null) {
            placeholderAdapter.update(listItems)
        }
    }

}
