/*
 * Renders the accordion catalog screen and turns user input into CartAction values. The code that
 * binds this Screen reads actionStream and feeds view states into getDisposer and one-off effects
 * into effectReaction. States switch the refresh spinner and the error view, and content states
 * rebuild the Groupie adapter from the accordion's sections. Selection listeners, pull-to-refresh,
 * the error retry and the footer's add button all push actions into one PublishRelay. The
 * presenter keeps the last rendered accordion, the toolbar title and the selected node between
 * states, so unchanged content is not rebuilt and focus can return to the chosen node.
 */
package accordion

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.catalog.accordion.AccordionFooterItem
import app.catalog.accordion.CatalogFolderItem
import app.catalog.accordion.CatalogGroupItem
import app.catalog.accordion.FoldoutFlatGroupItem
import app.catalog.accordion.FoldoutGroupItem
import app.catalog.accordion.QuantityItem
import app.mvi.Screen
import app.mvi.UiBinder
import app.tracking.Tracker
import app.ui.applyEdgeToEdgeInsets
import app.ui.setColorSchemeThemeColors
import app.ui3.DividerItemDecoration
import app.ui4.CartProductStore
import catalog2.CatalogNode
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.app.base.ui.widget.ErrorView
import com.velrilia.mobility.app.catalog.presentation.accordion.VariableScrollSpeedLinearLayoutManager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder
import itembinding.AccordionBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.DisposableContainer
import catalog.R as CatalogR
import design.R as DesignR

class AccordionPresenter(
    private val binding: AccordionBinding,
    private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
    private val analyticsTracker: Tracker,
    private val navigation: MessageSink,
    private val disposables: DisposableContainer,
) : Screen<CartViewState, CartAction, LoadError> {

    /**
     * Last node chosen through a foldout or a flat section. It is read after each rebuild to move
     * accessibility focus back to that node.
     */
    private var selectedNode: CatalogNode? = null
    /**
     * Last rendered accordion. renderAccordion rebuilds only when the new one is not equal to it,
     * and data-class equality compares the sections.
     */
    private var accordion: Accordion? = null
    /**
     * Kept so the toolbar title and the accessibility pane title are set only when the catalog
     * name changes.
     */
    private var title: String? = null

    /**
     * Stable ids are on, so RecyclerView uses each item's id to keep views across updates. The
     * click handler only logs clicked group, folder and quantity items and ignores other item
     * types.
     */
    private val adapter: GroupAdapter<GroupieViewHolder<*>> = GroupAdapter<GroupieViewHolder<*>>().apply {
        setHasStableIds(true)
        setOnItemClickListener { item, _ ->
            when (item) {
                is CatalogGroupItem -> {
                    logger.debug {
                        "Group clicked: ID ${item.node.id}, Name: ${item.node.name}"
                    }
                }
                is CatalogFolderItem -> {
                    logger.debug {
                        "Folder clicked: ID ${item.node.id}, Name: ${item.node.name}"
                    }
                }
                is QuantityItem -> {
                    logger.debug {
                        "Item clicked: ID ${item.product.id}, Name: ${item.product.name}"
                    }
                }
            }
        }
    }

    /**
     * PublishRelay keeps no value, so actions sent before anyone subscribes to actionStream are
     * lost. It also never terminates with an error.
     */
    private val actionSubject: Relay<CartAction> = PublishRelay.create()
    override fun actionStream(): Observable<CartAction> = actionSubject

    override fun effectReaction(): Function<Observable<LoadError>, Disposable> =
        UiBinder.uiReaction {
            logger.debug {
                "effect: $it"
            }
            when (it) {
                // Idle hands control to the MessageSink, which in AccordionFragment tracks an
                // event and opens the cart.
                LoadError.Idle -> navigation.clearMessages()
                is LoadError.RequestError.Network -> {
                    logger.warn {
                        it.message
                    }
                    // A null message becomes an empty string. Network errors go to the error toast
                    // and generic errors go to the info toast.
                    navigation.showErrorMessage(it.message.orEmpty())
                }
                is LoadError.RequestError.Generic -> {
                    logger.warn {
                        it.message
                    }
                    navigation.showInfoMessage(it.message.orEmpty())
                }
            }
        }

    override fun getDisposer(): Function<Observable<CartViewState>, Disposable>
        = UiBinder.uiReaction { state ->
            logger.debug {
                "state: $state"
            }

            // Every state first resets to list visible and error view hidden, so only ErrorState
            // needs to swap them.
            binding.swipeRefreshLayout.visibility = View.VISIBLE
            binding.errorView.visibility = View.GONE

            when (state) {
                CartViewState.Loading -> {
                    binding.swipeRefreshLayout.isRefreshing = true
                }
                is CartViewState.Content2 -> {
                    binding.swipeRefreshLayout.isRefreshing = state.isRefreshing
                    renderAccordion(state)
                }
                is CartViewState.ErrorState -> {
                    binding.swipeRefreshLayout.isRefreshing = false

                    binding.swipeRefreshLayout.visibility = View.GONE
                    binding.errorView.visibility = View.VISIBLE

                    // The error view's action sends Dismiss, the same action that pull-to-refresh
                    // sends.
                    binding.errorView.showModel(
                        errorModelFactory.create(ErrorView.ErrorModel.ErrorModelFactory.ErrorType.NO_NETWORK) {
                            actionSubject.accept(CartAction.Dismiss)
                        }
                    )
                    logger.warn {
                        state.message
                    }
                }
            }

            // Attaches the adapter only once, on the first rendered state, so later states only
            // change its contents.
            binding.list.also { list ->
                if (list.adapter == null) {
                    list.adapter = adapter
                }
            }
        }

    fun setSelectedNode(node: CatalogNode) {
        selectedNode = node
    }

    private val foldoutListener = object : FoldoutGroupItem.NodeSelectionListener {
        override fun select(node: CatalogNode, foldout: AccordionFoldout) {
            // Records the foldout's header, not the tapped node, as the selection, while the
            // action carries both.
            setSelectedNode(foldout.header)
            actionSubject.accept(CartAction.SelectFoldoutNode(node, foldout))
        }
    }

    private val sectionListener = object : FoldoutFlatGroupItem.NodeSelectionListener {
        override fun select(node: CatalogNode) {
            setSelectedNode(node)
            actionSubject.accept(CartAction.SelectNode(node))
        }
    }

    init {
        with(binding.list) {
            // Bottom padding follows the accumulated bottom inset and clipToPadding is off, so the
            // last rows can scroll above the inset area instead of being cut off at the padding.
            applyEdgeToEdgeInsets { accumulatedInsets ->
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    accumulatedInsets.accumulatedPaddingBottom,
                )
                setClipToPadding(false)
            }

            layoutManager = VariableScrollSpeedLinearLayoutManager(this, 32f)
            setHasFixedSize(true)

            // Two decorations draw different divider drawables between children of two item
            // layouts, one for depth0 rows and one for section rows.
            addItemDecoration(
                DividerItemDecoration.Builder()
                    .setDivider(context, DesignR.drawable.divider)
                    .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                    .setChildTypes(CatalogR.layout.item_accordion_depth0)
                    .build()
            )

            addItemDecoration(
                DividerItemDecoration.Builder()
                    .setDivider(context, DesignR.drawable.divider2)
                    .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                    .setChildTypes(CatalogR.layout.item_accordion_section)
                    .build()
            )
        }.also {
            with(binding.swipeRefreshLayout) {
                setColorSchemeThemeColors()
                setOnRefreshListener {
                    actionSubject.accept(CartAction.Dismiss)
                }
                // The trigger distance is twice the screen density value in pixels; for example,
                // 440 dpi gives an 880 px pull.
                val thirdOfScreen = resources.displayMetrics.densityDpi * 2
                setDistanceToTriggerSync(thirdOfScreen)
            }
        }
    }

    /**
     * Returns null for an empty adapter instead of asking for position -1.
     */
    private fun GroupAdapter<*>.lastItem() =
        if (itemCount > 0) getItem(itemCount - 1) else null

    /**
     * Walks positions 0 to itemCount - 1, so it yields the flattened items of every group,
     * expanded children included. An empty adapter gives an empty sequence.
     */
    private fun GroupAdapter<*>.visibleItems(): Sequence<Item<*>> =
        (0 until itemCount).asSequence().map { position ->
            getItem(position)
        }

    /**
     * Yields the same items from the last position to the first. With no items the range itemCount
     * - 1 downTo 0 is empty.
     */
    private fun GroupAdapter<*>.reversedItems(): Sequence<Item<*>> =
        (itemCount - 1 downTo 0).asSequence().map { position ->
            getItem(position)
        }

    /**
     * Creates a new CartProductStore on each call and shares it between all groups and the footer,
     * so the footer's add action reads quantities only from the items built in this rendering.
     */
    fun renderAccordion(state: CartViewState.Content2) {
        val productStore = CartProductStore()
        val stateAccordion = state.accordion
        // An equal accordion skips all work, scrolling and focus included. A different one is
        // stored before rendering, so the next equal state is ignored.
        if (accordion != stateAccordion) {

            accordion = stateAccordion

            stateAccordion
                .apply {
                    if (title != state.catalog.name) {
                        title = state.catalog.name
                        binding.toolbar.title = title

                        ViewCompat.setAccessibilityPaneTitle(binding.root, title)
                    }
                }.sections
                ?.flatMap { section ->
                    when (section) {
                        is Section.FoldoutSection -> {
                            // Each foldout becomes its own FoldoutGroupItem, sharing the product
                            // store, the foldout listener, the maxQuantity limit and the
                            // disposables; for example, foldouts A, B and C give three groups with
                            // only C opened.
                            section.foldouts
                                .map { foldout ->
                                    FoldoutGroupItem(
                                        foldout,
                                        productStore,
                                        foldoutListener,
                                        state.maxQuantity,
                                        disposables,
                                        analyticsTracker,
                                    )
                                }
                                .apply {
                                    // Only the final foldout of each foldout section is opened,
                                    // not the final item of the whole list.
                                    lastOrNull()
                                        ?.onToggleExpanded()
                                }
                        }

                        is Section.FlatSection -> {
                            // A flat section becomes a single group holding all its nodes, which
                            // reports selections through sectionListener.
                            listOf(
                                FoldoutFlatGroupItem(
                                    section.nodes,
                                    productStore,
                                    sectionListener,
                                    disposableScope = disposables,
                                    analyticsTracker = analyticsTracker,
                                )
                            )
                        }
                    }
                }
                ?.also { list ->

                    adapter.lastItem()

                    // When sections is null this block is skipped and the previous items stay in
                    // place. Otherwise the list is fully replaced.
                    adapter.clear()
                    adapter.addAll(list)

                    // The footer is appended only when at least one QuantityItem is among the
                    // items, so a list without quantity rows gets no add button.
                    if (adapter.visibleItems()
                            .filterIsInstance<QuantityItem>()
                            .any()
                    ) {
                        adapter.add(
                            AccordionFooterItem(productStore, state.defaultCurrency, disposables) {
                                // The footer's action sends all of the store's current products as
                                // one AddToCart action.
                                productStore.currentProducts()
                                    .apply {
                                        actionSubject.accept(CartAction.AddToCart(this))
                                    }
                            }
                        )
                    }
                }

            // Scrolling and focus run after the list is replaced. Focus waits for the next layout,
            // when the new rows have view holders.
            scrollToSelected(adapter, binding.list)
            requestAccessibilityFocus(
                selectedNode,
                adapter,
                binding.list
            )
        }
    }

    private fun scrollToSelected(
        nodeAdapter: GroupAdapter<GroupieViewHolder<*>>,
        recyclerView: RecyclerView,
    ) {
        // Scans items from the bottom and maps each one to its group, so the target is the lowest
        // flat group or expanded foldout. For example, with collapsed foldout A followed by
        // expanded foldout B, it scrolls to B. If nothing matches, nothing scrolls.
        nodeAdapter
            .reversedItems()
            .map { nodeAdapter.getGroup(it) }
            .firstOrNull { item ->
                when {
                    item is FoldoutFlatGroupItem ||
                            (item is FoldoutGroupItem && item.isExpanded()) -> true
                    else -> false
                }
            }?.apply {
                recyclerView.smoothScrollToPosition(nodeAdapter.getAdapterPosition(this))
            }
    }

    private fun requestAccessibilityFocus(
        selected: CatalogNode?,
        adapter: GroupAdapter<GroupieViewHolder<*>>,
        recyclerView: RecyclerView,
    ) {
        // The listener removes itself on its first call, so it acts on exactly one layout pass
        // after each rebuild.
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                view.removeOnLayoutChangeListener(this)

                // Matches the selected node's id against item ids. With no selected node,
                // selected?.id is null and no item matches.
                adapter.visibleItems()
                    .firstOrNull { adapterItem -> adapterItem.getId() == selected?.id }
                    ?.apply adapterItem@{
                        // findViewHolderForAdapterPosition returns null when the row is not laid
                        // out, for example when it is off-screen, and then no focus is sent.
                        recyclerView.findViewHolderForAdapterPosition(adapter.getAdapterPosition(this@adapterItem))
                            ?.apply viewHolder@{
                                logger.debug {
                                    "Accessibility focus on ${this@adapterItem}"
                                }
                                itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                                itemView.requestFocus()
                            }
                    }
            }
        })
    }
}
