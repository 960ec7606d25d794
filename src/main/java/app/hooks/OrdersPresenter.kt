/*
 * Binds the orders screen's views to the contract. Construction sets up insets, toolbar, title
 * accessibility text and the list adapter once. After that, the stream passed to getDisposer
 * drives render, which maps each state onto the progress bar, the list and a retry snackbar. Retry
 * taps go into a relay exposed by actionStream, while back and item taps go straight to
 * navigation. The snackbar field is the only state kept between renders.
 */
package app.hooks

import com.jakewharton.rxrelay2.PublishRelay
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import app.hooks.OrdersContract.Action
import app.hooks.OrdersContract.ViewState
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import com.google.android.material.snackbar.Snackbar
import databinding.OrdersBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import ondemand.ui.InfoItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import security.SecurityItemData

class OrdersPresenter(
    private val binding: OrdersBinding,
    private val navigation: TransitSecurityActions,
) : OrdersContract {

    private var snackbar: Snackbar? = null
    /**
     * A relay has no error or completion events, so the action stream never terminates. Retry taps
     * from the snackbar are pushed here.
     */
    private val actionRelay = PublishRelay.create<Action>()
    private val actions: Observable<Action> = actionRelay

    private val itemAdapter = Section()
    private val adapter = GroupAdapter<GroupieViewHolder>()

    init {
        binding.layoutCall911.applyEdgeToEdgeInsets { insets ->
            applyBottomInset(this, insets)
        }
        binding.toolbar.setToolbarTitleRes(ResourceIds.toolbarTitle)
        binding.toolbar.setUpNavigation(::onBackClick)

        // Replaces line breaks in the title with spaces so that a screen reader reads it as one
        // phrase.
        binding.title.contentDescription = binding.title.text.toString().replace("\n", " ")

        adapter.add(itemAdapter)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter
        // Оставляем под списком место для кнопки вызова 911
        binding.recyclerView.doOnPreDraw {
            // doOnPreDraw runs once, after layout, so layoutCall911 already has its measured
            // height. For example, padding 16 plus a height of 72 gives 88.
            val newBottomPadding = binding.recyclerView.paddingBottom + binding.layoutCall911.height
            binding.recyclerView.updatePadding(bottom = newBottomPadding)
        }
    }

    private fun applyBottomInset(view: View, insets: InsetsAccumulator) {
        // Pads the call button by the accumulated bottom inset so it sits above the bottom system
        // inset.
        view.updatePadding(bottom = insets.accumulatedPaddingBottom)
    }

    private fun onBackClick(view: View?) {
        navigation.onBack()
    }

    private fun onItemClick(item: SecurityItemData) {
        navigation.onItemClicked(item)
    }

    private fun onRetryClick(view: View) {
        actionRelay.accept(Action.Retry)
    }

    private fun render(state: ViewState) {
        // Any non-error state drops the snackbar, so a later Error builds a fresh one.
        if (state !is ViewState.Error) {
            snackbar?.dismiss()
            snackbar = null
        }

        // Loading shows only the progress bar. Error and Content keep the list visible, so the
        // previous items stay under the error snackbar.
        val hide = state is ViewState.Loading
        binding.recyclerView.isVisible = !hide
        binding.progressBar.isVisible = hide

        when (state) {
            ViewState.Error -> {
                // Consecutive Error states reuse the existing snackbar instead of stacking new
                // ones.
                if (snackbar == null) {
                    snackbar = Snackbar.make(binding.root, ResourceIds.errorMessage, Snackbar.LENGTH_INDEFINITE)
                        .apply {
                            setAction(ResourceIds.retry) {
                                onRetryClick(it)
                            }
                        }
                }

                val sb = snackbar ?: return

                val shown = sb.isShown

                // Shows the snackbar only when it isn't already visible, so re-rendering Error
                // doesn't restart it.
                if (!shown) {
                    sb.show()
                }
            }
            ViewState.Loading -> {}
            is ViewState.Content -> {
                // Each item becomes an InfoItem, and a missing iconRes becomes 0. The click lambda
                // captures that item and hands it to navigation.
                val data = state.data.map {
                    InfoItem.create(
                        itemType = it.name,
                        title = it.title,
                        description = it.description,
                        icon = it.iconRes ?: 0,
                        onClick = { onItemClick(it) },
                    )
                }
                // Section.update diffs the new list against the current items instead of
                // rebuilding the adapter.
                itemAdapter.update(data)
            }
        }
    }

    override fun actionStream(): Observable<Action> = actions

    /**
     * Ну и это рендер экрану с состоянием
     */
    override fun getDisposer(): Function<Observable<ViewState>, Disposable> = UiBinder.uiReaction { render(it) }
}
