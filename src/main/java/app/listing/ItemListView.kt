/*
 * Binds a swipe-to-refresh list of wallet items to an MVI screen contract: state values arrive
 * through getDisposer and are drawn by render, one-off effects arrive through effectReaction and
 * are handled by react, and user actions leave through actionStream. Setup in init wires the
 * adapter, edge-to-edge padding, dividers and the refresh gesture. render switches between the
 * list and the empty-state text, while react drives the refresh spinner, shows sync toasts and
 * sets the adapter's network state.
 */
package app.listing

import android.view.View
import android.widget.Toast
import app.ui3.DividerItemDecoration
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import app.wallet.items.WalletItemModel
import itemtypes.ItemViewTypes
import app.ui.binding5.RefreshListBinding
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.theme.AppColors
import app.ui.applyEdgeToEdgeInsets
import app.ui.setColorSchemeThemeColors

class ItemListView constructor(
    private val binding: RefreshListBinding,
    itemClickListener: ((WalletItemModel) -> Unit)?,
    private val onSyncTriggeredByUser: () -> Unit,
    emptyStateText: CharSequence
) : Screen<PassContentState, PagedListState, PassScreenState> {
    private val adapter = PassesAdapter()

    /**
     * A PublishRelay never terminates and does not replay, so subscribers see only actions emitted
     * after they subscribe.
     */
    private val actions: PublishRelay<PagedListState> = PublishRelay.create()
    override fun actionStream(): Observable<PagedListState> = actions

    override fun getDisposer(): Function<Observable<PassContentState>, Disposable> =
        UiBinder.uiReaction { render(it) }

    override fun effectReaction(): Function<Observable<PassScreenState>, Disposable> =
        UiBinder.uiReaction { react(it) }

    init {
        // Adapts the one-argument callback to the adapter's model-and-view shape, dropping the
        // view; a null listener leaves the adapter without one.
        adapter.itemClickListener = (itemClickListener?.let { listener ->
            { model: WalletItemModel, _: View ->
                listener.invoke(model)
            }
        })
        adapter.retryListener = {
            actions.accept(PagedListState.Failure)
        }

        binding.recyclerView.apply {
            // Bottom padding follows the accumulated system inset while the other sides keep their
            // values; with clipToPadding off, items scroll into that padded area.
            applyEdgeToEdgeInsets { insets ->
                setPaddingRelative(paddingStart, paddingTop, paddingEnd, insets.accumulatedPaddingBottom)
            }
            clipToPadding = false
            adapter = this@ItemListView.adapter
            // Dividers are drawn only between children whose view types are in
            // ItemViewTypes.withDivider.
            addItemDecoration(
                DividerItemDecoration.Builder()
                    .setDivider(context, AppColors.divider)
                    .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                    .setChildTypes(ItemViewTypes.withDivider)
                    .build(
                    )
            )
        }
        binding.refreshLayout.apply {
            setColorSchemeThemeColors()
            setOnRefreshListener {
                // The Loading action is emitted before the sync callback is invoked.
                actions.accept(PagedListState.Loading)
                onSyncTriggeredByUser()
            }
        }
        // titleText doubles as the empty-state message that render shows or hides.
        binding.titleText.text = emptyStateText
    }

    /**
     * The debug lambda builds its message only when debug logging is on; run then evaluates the
     * when on the Unit result.
     */
    private fun render(state: PassContentState) = reactLogger.debug { "render() state: $state" }.run {
        when (state) {
            PassContentState.Placeholder -> {
                binding.titleText.visibility = View.VISIBLE
            }

            is PassContentState.Content -> {
                // Example: an empty models list hides the RecyclerView and shows the empty-state
                // text, and the empty list is still submitted so the adapter drops old rows.
                val isEmpty = state.models.isEmpty()
                binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
                binding.titleText.visibility = if (isEmpty) View.VISIBLE else View.GONE

                adapter.submitList(state.models)
            }
        }
    }

    private fun react(c: PassScreenState) = reactLogger.debug { "react() effect: $c" }.run {
        when (c) {
            is PassScreenState.ExpiredState.ExpiredPassState -> {
                // Every expired-pass effect stops the spinner first; ExpiredDefault and
                // ExpiredEmpty then each show a different short toast.
                binding.refreshLayout.isRefreshing = false
                when (c) {
                    PassScreenState.ExpiredState.ExpiredPassState.ExpiredDefault -> {
                        Toast.makeText(
                            binding.root.context,
                            binding.root.context.getText(ResourceIds.syncFailedMessage),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    PassScreenState.ExpiredState.ExpiredPassState.ExpiredEmpty -> {
                        Toast.makeText(
                            binding.root.context,
                            binding.root.context.getText(ResourceIds.syncErrorMessage),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    PassScreenState.ExpiredState.ExpiredPassState.ExpiredLoading -> {
                        // Do nothing
                    }
                }
            }

            PassScreenState.ExpiredState.ExpiredEmptyState -> {
                binding.refreshLayout.isRefreshing = true
            }

            PassScreenState.ExpiredState.ExpiredLoadingState -> {
                binding.refreshLayout.isRefreshing = false
            }

            PassScreenState.ActiveState.ActiveEmpty -> {
                adapter.networkState = PassesAdapter.NetworkState.LOADING
            }

            PassScreenState.ActiveState.ActiveLoading -> {
                adapter.networkState = PassesAdapter.NetworkState.IDLE
            }

            is PassScreenState.ActiveState.ActivePassState -> {
                when (c) {
                    PassScreenState.ActiveState.ActivePassState.ActiveDefault, PassScreenState.ActiveState.ActivePassState.ActiveExpiring -> {
                        adapter.networkState = PassesAdapter.NetworkState.ERROR
                    }
                    PassScreenState.ActiveState.ActivePassState.ActiveRenewing -> {
                        // Do nothing
                    }
                }
            }
        }
    }
}
