/*
 * Binds a catalog view to an MVI loop. User input goes onto one action relay, exposed through
 * actionStream. Each incoming state reaches renderState through getDisposer, and each effect
 * reaches handleEffect through effectReaction. renderState switches between list, error and empty
 * views and fills both stop selectors. For content, it rebuilds the accordion adapter only when
 * the accordion value changes, and all items of one rebuild share a cart store that the footer
 * reads when adding to the cart. A bottom sheet opens from the summary's modify action and closes
 * from a background tap or the search button. Its state is written by saveState and read back in
 * init through savedViewState.
 */
package app.catalog.screen

import android.os.Bundle
import android.view.View
import android.view.View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
import android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.adapter.AdapterItem2
import app.adapter.ItemAdapter
import app.adapter.Wrapper
import app.catalog.accordion.AccordionFooterItem
import app.catalog.accordion.CatalogFolderItem
import app.catalog.accordion.CatalogGroupItem
import app.catalog.accordion.FoldoutFlatGroupItem
import app.catalog.accordion.FoldoutGroupItem
import app.catalog.accordion.QuantityItem
import app.databinding.CatalogBinding
import app.ext.getFormattedString
import app.ext.getString
import app.ext.sendFocusEventDelayed
import app.ext.setImportance
import app.color.AppColors
import app.image.createAlternatingSpannableForView
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.R
import com.jakewharton.rxrelay2.PublishRelay
import app.tracking.Tracker
import app.ui.BottomSheetA11ySpecs
import app.ui.BottomSheetCallbackFactory
import app.ui.InsetsAccumulator
import app.ui.applyInsets
import app.ui.createBottomSheetBehavior
import app.ui.setColorSchemeThemeColors
import app.ui.setToolbarTitleRes
import app.ui.util.BottomSheetStyles
import app.ui3.ChildTypes
import app.ui3.DividerItemDecoration
import app.ui4.CartProductStore
import app.ui4.disposeItems
import app.ui4.focusFirstNode
import app.ui4.items
import app.ui4.restoreAccessibilityFocus
import accordion.Accordion
import accordion.AccordionFoldout
import accordion.Section
import catalog2.CatalogNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.snackbar.Snackbar
import com.velrilia.app.base.ui.widget.ErrorView
import com.velrilia.app.base.ui.widget.OriginDestinationSelector.InputElement
import com.velrilia.mobility.app.catalog.presentation.accordion.VariableScrollSpeedLinearLayoutManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.DisposableContainer

/**
 * The constructor only wires views, the adapter and the sheet. Nothing is rendered until states
 * arrive through the function from getDisposer.
 */
internal class CatalogScreen(
    private val binding: CatalogBinding,
    private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
    private val navigation: StopSelectionListener,
    private val analyticsTracker: Tracker,
    private val savedViewState: Bundle?,
    private val disposableScope: DisposableContainer,
) : Screen<CatalogState, CatalogAction, CatalogEffect> {

    /**
     * Despite the property's name, the returned reaction passes each effect to handleEffect, not
     * to renderState.
     */
    override fun effectReaction(): Function<Observable<CatalogEffect>, Disposable> {
        return stateSubscriber
    }

    /**
     * Emits every action accepted by the relay, including refresh, search, modify, node selection
     * and add-to-cart.
     */
    override fun actionStream(): Observable<CatalogAction> {
        return actionObservable
    }

    /**
     * Each emitted state is fully re-rendered. Steps that must not repeat, such as the adapter
     * rebuild and the summary announcement, guard themselves inside renderState.
     */
    override fun getDisposer(): Function<Observable<CatalogState>, Disposable> {
        return UiBinder.uiReaction { renderState(it) }
    }

    /**
     * Any state other than collapsed is stored unchanged. init reads it back with hidden as the
     * default.
     */
    fun saveState(outState: Bundle) {
        // A collapsed sheet is restored as hidden.
        outState.putInt(
            KEY_BOTTOM_SHEET_STATE,
            when (bottomSheetBehavior.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_HIDDEN
                else -> bottomSheetBehavior.state
            }
        )
    }

    /**
     * A new cart store is created on every call, but it is only used when the accordion has
     * changed. Items built in one pass and their footer therefore share one store.
     */
    private fun renderContent(content: CatalogContent.Content2) {
        val storage = CartProductStore()

        // Compared by equality with the last rendered accordion. An equal accordion skips the
        // rebuild, so existing items, their quantities and the focus stay as they are.
        if (lastContent != content.accordion) {
            lastContent = content.accordion

            // Each foldout section gives one item per foldout, and each flat section gives exactly
            // one item. For example, foldout sections with 3 and 2 foldouts plus one flat section
            // give 6 items. Null sections give null, which leaves the adapter untouched.
            val newData = content.accordion.sections?.flatMap {
                when (it) {
                    is Section.FoldoutSection -> {
                        it.foldouts.map { foldout ->
                            FoldoutGroupItem(
                                foldout,
                                storage,
                                folderCallbacks,
                                content.maxQuantity,
                                disposableScope,
                                analyticsTracker
                            )
                        }.apply {
                            // Within each foldout section, only the first group item is
                            // initialized. An empty section initializes nothing.
                            firstOrNull()?.initialize()
                        }
                    }
                    is Section.FlatSection -> {
                        // The whole flat section becomes a single item built from its node list.
                        listOf(
                            FoldoutFlatGroupItem(
                                it.nodes,
                                storage,
                                groupCallbacks,
                                disposableScope = disposableScope,
                                analyticsTracker = analyticsTracker
                            )
                        )
                    }
                }
            }

            newData?.let { data ->
                adapter.disposeItems()
                adapter.clear()
                adapter.addAll(data)

                // Only top-level adapter items are checked. The footer is added only when at least
                // one of them is a quantity item, so a catalog without products gets no
                // add-to-cart footer.
                val hasAnyProduct = adapter.items.filterIsInstance<QuantityItem>().any()
                if (hasAnyProduct) {
                    adapter.add(
                        AccordionFooterItem(storage, content.defaultCurrency, disposableScope) {
                            // The footer's callback sends the products recorded in this rebuild's
                            // shared store.
                            emitSelection(storage)
                        }
                    )
                }
            }

            // Runs after every accordion change, even when sections were null. Focus first goes to
            // the first node, then moves back to the last selected node if one is recorded.
            adapter.focusFirstNode(binding.list)
            restoreAccessibilityFocus(selectedNode, adapter, binding.list)
        }
    }

    /**
     * Called for every state. Visibility is set first, then selector labels, then the
     * content-specific branch.
     */
    private fun renderState(state: CatalogState) {
        binding.swipeRefresh.isRefreshing = state.isRefreshing

        val mainContent = state.mainContent
        // The empty view shows only when neither the list nor the error view shows. With the
        // content types handled below, that happens only when mainContent is null.
        binding.list.isVisible = mainContent is CatalogContent.Content2
        binding.errorView.isVisible = mainContent is CatalogContent.ErrorContent
        binding.emptyViewContainer.isVisible =
            !(binding.list.isVisible || binding.errorView.isVisible)

        // Listeners are set again on each render so that the clicks use the stop ids of the latest
        // state.
        binding.originDestinationSelector.apply {
            setElementClickListener(InputElement.ORIGIN) { pickOrigin(state) }
            setElementClickListener(InputElement.DESTINATION) { pickDestination(state) }
            // A label changes only when a stop is present. With no stop, the previous label stays,
            // which at first is the "no stop selected" text set in init.
            state.originStopIdName?.let {
                setLabel(InputElement.ORIGIN, binding.getFormattedString(R.string.originLabel, it.name))
                setHint(InputElement.ORIGIN, null, binding.getString(R.string.originHint))
            }
            state.destinationStopIdName?.let {
                setLabel(InputElement.DESTINATION, binding.getFormattedString(R.string.destinationLabel, it.name))
                setHint(InputElement.DESTINATION, null, binding.getString(R.string.destinationHint))
            }
        }

        // Same labelling as the main selector, but its clicks request a route replacement.
        binding.temporarySelector.apply {
            setElementClickListener(InputElement.ORIGIN) { pickSecondOrigin(state) }
            setElementClickListener(InputElement.DESTINATION) { pickSecondDestination(state) }
            state.temporaryOriginStopIdName?.let {
                setLabel(InputElement.ORIGIN, binding.getFormattedString(R.string.originLabel, it.name))
                setHint(InputElement.ORIGIN, null, binding.getString(R.string.originHint))
            }
            state.temporaryDestinationStopIdName?.let {
                setLabel(InputElement.DESTINATION, binding.getFormattedString(R.string.destinationLabel, it.name))
                setHint(InputElement.DESTINATION, null, binding.getString(R.string.destinationHint))
            }
        }

        binding.searchButton.isEnabled = state.isSearchForTemporaryValuesEnabled

        when (mainContent) {
            is CatalogContent.Content2 -> {

                // With both stops known, the summary replaces the selector. With either stop
                // missing, the selector is shown and the summary hidden.
                if (state.originStopIdName != null && state.destinationStopIdName != null) {
                    val bar = state.originStopIdName.name
                    val baz = state.destinationStopIdName.name

                    binding.originDestinationSummary.apply {

                        setSummary(
                            bar,
                            baz,
                            binding.getFormattedString(R.string.summaryFormat, bar, baz)
                        )

                        binding.originDestinationSelector.isVisible = false

                        // The focus event fires only when the summary changes from hidden to
                        // visible, so repeated renders do not announce it again.
                        if (!isVisible) {
                            isVisible = true
                            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                } else {
                    binding.originDestinationSummary.isGone = true
                    binding.originDestinationSelector.isVisible = true
                }

                renderContent(mainContent)
            }
            is CatalogContent.ErrorContent.StandardError -> {
                binding.originDestinationSummary.isGone = true
                binding.originDestinationSelector.isVisible = true

                binding.errorView.showModel(
                    errorModelFactory.create(mainContent.errorType)
                )
            }
            // Shown when origin and destination are the same stop, using a fixed title and message
            // instead of the factory model.
            CatalogContent.ErrorContent.OriginDestinationEquals -> {
                binding.originDestinationSummary.isGone = true
                binding.originDestinationSelector.isVisible = true

                binding.errorView.show(
                    buildString = createAlternatingSpannableForView(
                        binding.root,
                        binding.getString(R.string.errorTitle)
                    ),
                    msg = binding.getString(R.string.errorMessage),
                )
            }
            // With no content, only the selector is forced visible. The summary keeps its earlier
            // visibility.
            null -> {
                binding.originDestinationSelector.isVisible = true
            }
        }
    }

    /**
     * Snackbars are attached to the root view. The cart navigation effect is forwarded to
     * navigation.onRetry.
     */
    private fun handleEffect(it: CatalogEffect) {
        when (it) {
            CatalogEffect.ErrorCause.GenericError -> {
                Snackbar.make(binding.root, R.string.genericErrorMessage, Snackbar.LENGTH_LONG).show()
            }
            CatalogEffect.ErrorCause.NetworkError -> {
                Snackbar.make(binding.root, R.string.networkErrorMessage, Snackbar.LENGTH_LONG).show()
            }
            CatalogEffect.NavigateToCart -> {
                navigation.onRetry()
            }
        }
    }

    /**
     * Origin picks go to onStopModified and destination picks go to onStopSelected, each with the
     * current stop id or null.
     */
    private fun pickOrigin(state: CatalogState) {
        navigation.onStopModified(state.originStopIdName?.uniqueStopId, false)
    }

    private fun pickDestination(state: CatalogState) {
        navigation.onStopSelected(state.destinationStopIdName?.uniqueStopId, false)
    }

    /**
     * The temporary pickers pass true for isReplacingRoute, while the main ones pass false.
     */
    private fun pickSecondOrigin(state: CatalogState) {
        navigation.onStopModified(state.temporaryOriginStopIdName?.uniqueStopId, isReplacingRoute = true)
    }

    private fun pickSecondDestination(state: CatalogState) {
        navigation.onStopSelected(state.temporaryDestinationStopIdName?.uniqueStopId, isReplacingRoute = true)
    }

    /**
     * Sends the store's current products together with the summary text read from the summary
     * view.
     */
    private fun emitSelection(storage: CartProductStore) {
        actions.accept(CatalogAction.AddToCart(storage.currentProducts, binding.originDestinationSummary.getSummary()))
    }

    /**
     * Starts as null, so the first content state always builds the adapter.
     */
    private var lastContent: Accordion? = null

    /**
     * Updated by the item callbacks and used to restore accessibility focus after a rebuild.
     */
    private var selectedNode: CatalogNode? = null

    /**
     * Records the foldout header as the selected node, then emits the selection action with both
     * the node and its foldout.
     */
    private val folderCallbacks = object : FoldoutGroupItem.NodeSelectionListener {
        override fun select(node: CatalogNode, folder: AccordionFoldout) {
            onFolderClick(folder.header)
            actions.accept(CatalogAction.SelectFoldoutNode(node, folder))
        }
    }

    /**
     * Flat groups only record the node for focus restoration and emit no action.
     */
    private val groupCallbacks = object : FoldoutFlatGroupItem.NodeSelectionListener {
        override fun select(node: CatalogNode) {
            onFolderClick(node)
        }
    }

    fun onFolderClick(folder: CatalogNode) {
        selectedNode = folder
    }

    /**
     * The relay never terminates and delivers only to current subscribers. Actions accepted before
     * actionStream is subscribed are dropped.
     */
    private val actions = PublishRelay.create<CatalogAction>()
    private val actionObservable: Observable<CatalogAction> = actions

    /**
     * Stable ids let the list keep item identity across updates. Clicks are only logged.
     */
    private val adapter = ItemAdapter<Wrapper<*>>().apply {
        setHasStableIds(true)
        setOnItemClickListener { item, view -> onItemClick(item, view) }
    }

    /**
     * Assigned in init, so saveState and the sheet handlers depend on construction having
     * finished.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<ViewGroup>

    /**
     * The root and the sheet both take the accumulated bottom inset as bottom padding.
     */
    private fun applyRootInsets(view: View, edgeToEdgeResult: InsetsAccumulator) {
        view.updatePadding(bottom = edgeToEdgeResult.accumulatedPaddingBottom)
    }

    private fun applyBottomSheetInsets(view: View, edgeToEdgeResult: InsetsAccumulator) {
        view.updatePadding(bottom = edgeToEdgeResult.accumulatedPaddingBottom)
    }

    /**
     * Declared before init, so it is already initialized when the class is built.
     */
    private val stateSubscriber = UiBinder.uiReaction { handleEffect(it) }

    /**
     * Runs after the property initializers above, so the adapter and callbacks already exist here.
     */
    init {
        binding.toolbar.run {
            // The title is set through the helper on a fresh start and directly on the toolbar
            // when restoring.
            if (savedViewState == null) {
                setToolbarTitleRes(R.string.catalogTitle)
            } else {
                setTitle(R.string.catalogTitle)
            }
        }

        binding.bottomSheet.applyInsets(::applyBottomSheetInsets)
        binding.rootConstraintlayout.applyInsets(::applyRootInsets)

        // The selector stays hidden until the first state decides which of the selector and
        // summary to show.
        binding.originDestinationSelector.isVisible = false
        binding.emptyViewContainer.isVisible = false

        binding.list.apply {
            adapter = this@CatalogScreen.adapter
            layoutManager = VariableScrollSpeedLinearLayoutManager(this, 32f)
            // Two dividers go between children: one color for group children and an accent color
            // for item children.
            addItemDecoration(
                DividerItemDecoration.Builder()
                    .setDivider(binding.list.context, AppColors.dividerColor)
                    .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                    .setChildTypes(ChildTypes.group)
                    .build()
            )
            addItemDecoration(
                DividerItemDecoration.Builder()
                    .setDivider(binding.list.context, AppColors.dividerAccentColor)
                    .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                    .setChildTypes(ChildTypes.item)
                    .build()
            )
        }

        // Both fields start with the "no stop selected" text, until a state supplies stop names.
        binding.originDestinationSelector.apply {
            var originLabel = binding.getString(R.string.noStopSelected)
            var destLabel = binding.getString(R.string.noStopSelected)
            var originHint = binding.getString(R.string.originHint)
            var destHint = binding.getString(R.string.destinationHint)
            setLabel(InputElement.ORIGIN, binding.getFormattedString(R.string.originLabel, originLabel))
            setHint(InputElement.ORIGIN, null, originHint)
            setLabel(InputElement.DESTINATION, binding.getFormattedString(R.string.destinationLabel, destLabel))
            setHint(InputElement.DESTINATION, null, destHint)
        }

        binding.swipeRefresh.apply {
            binding.swipeRefresh.setColorSchemeThemeColors()

            setOnRefreshListener { onRefresh() }
            // The pull distance is twice the density in dpi, in pixels. At 420 dpi, a pull of 840
            // pixels triggers a refresh.
            setDistanceToTriggerSync(resources.displayMetrics.densityDpi * 2)
        }

        // The state comes from the saved bundle. It is hidden when there is no bundle or no stored
        // key.
        bottomSheetBehavior = createBottomSheetBehavior(
            binding.bottomSheet,

            state = savedViewState?.getInt(KEY_BOTTOM_SHEET_STATE, BottomSheetBehavior.STATE_HIDDEN)
                ?: BottomSheetBehavior.STATE_HIDDEN,

            handlebarView = binding.handle,

            accessibilitySpecs = BottomSheetA11ySpecs(
                BottomSheetCallbackFactory.Collapsed(
                    requireNotNull(BottomSheetStyles.styleForState(STATE_EXPANDED))
                        .copy(
                            handleHintResId = R.string.handleHint
                        )
                ),
                expanded = null,
                BottomSheetCallbackFactory.Hidden(
                    content = "${binding.getString(R.string.notCollapsableTitle)}\n${binding.getString(R.string.notCollapsableMessage)}",
                )
            ),

            true,

            elevateContentWhenDragging = false,

            true,

            logger = logger,

            onStateChanged = ::onSheetStateChanged
        )

        // The dim background shows only when the sheet starts expanded, and tapping it hides the
        // sheet.
        binding.sheetBackground.apply {
            isVisible = bottomSheetBehavior.state == STATE_EXPANDED
            setOnClickListener { collapseSheet() }
        }
        binding.searchButton.setOnClickListener { onCloseClick() }
        binding.originDestinationSummary.apply {
            setModifyText(R.string.modifyLabel)
            setOnModifyClickListener { onModifyClick() }
        }
    }

    private fun onRefresh() {
        actions.accept(CatalogAction.RefreshCatalog)
    }

    /**
     * While the sheet is expanded, the root's descendants are hidden from accessibility and the
     * handle receives focus. Hiding the sheet restores them and removes the background. Other
     * states change nothing here.
     */
    private fun onSheetStateChanged(state: Int) {
        when (state) {
            STATE_EXPANDED -> {
                binding.rootConstraintlayout.setImportance(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                binding.handle.sendFocusEventDelayed()
            }
            STATE_HIDDEN -> {
                binding.rootConstraintlayout.setImportance(IMPORTANT_FOR_ACCESSIBILITY_AUTO)
                binding.sheetBackground.isGone = true
            }
        }
    }

    /**
     * Despite its name, this sets the sheet to hidden, not collapsed.
     */
    private fun collapseSheet() {
        bottomSheetBehavior.state = STATE_HIDDEN
    }

    /**
     * In order, it emits the new search, hides the sheet and then asks navigation to dismiss.
     */
    private fun onCloseClick() {
        actions.accept(CatalogAction.RefreshCatalogWithNewSearch)
        bottomSheetBehavior.state = STATE_HIDDEN
        navigation.onDismiss()
    }

    /**
     * Emits the modify action, then shows the background and expands the sheet.
     */
    private fun onModifyClick() {
        actions.accept(CatalogAction.ModifyStopsClicked)
        binding.sheetBackground.isVisible = true
        bottomSheetBehavior.state = STATE_EXPANDED
    }

    /**
     * Only logs the clicked group, folder or product. Other item types are ignored.
     */
    private fun onItemClick(view: AdapterItem2, clickView: View) {
        when (view) {
            is CatalogGroupItem -> {
                logger.debug(
                    format = { "Group clicked: ID ${view.node.id}, Name: ${view.node.name}" }
                )
            }
            is CatalogFolderItem -> {
                logger.debug(
                    format = { "Folder clicked: ID ${view.node.id}, Name: ${view.node.name}" }
                )
            }
            is QuantityItem -> {
                logger.debug(
                    format = { "Item clicked: ID ${view.product.id}, Name: ${view.product.name}" }
                )
            }
        }
    }

    companion object {
        /**
         * Bundle key shared by saveState and the sheet setup in init.
         */
        private const val KEY_BOTTOM_SHEET_STATE = "key.bottomSheetState"
    }
}
