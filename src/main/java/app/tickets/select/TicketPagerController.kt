/*
 * Shows a set of tickets as swipeable pages, one ticket per page. The launch arguments (a selected
 * id, an id list, or a list type with an order id) are parsed when the controller is built. The
 * Providers module then hands these values to the injected presenter. Once the view exists, the
 * presenter's UiModel stream feeds getDisposer, which fills the adapter or shows an error and pops
 * the screen. The selected ticket id is the shared state: it is set from the arguments, updated
 * before each list replacement, saved and restored with the view state, and used to re-select the
 * same page.
 */
package app.tickets.select

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseBindingFragment
import app.dimens.DimenRes
import injection.FragmentInjector
import app.lifecycle.LayoutIds
import mu.KLogger
import app.mvi.UiBinder
import app.mvp.ModelHolder
import app.mvp.ViewPresenter
import app.pager.rx.pageSelections
import app.payment3.ScreenSecurityPolicy
import app.resources.ResourceIds
import com.jakewharton.rxbinding3.view.clicks
import app.tracking.Tracker
import app.ui.ViewPagerDefaults
import app.ui.applyEdgeToEdgeInsets
import app.ui.binding3.TopUpOrder
import app.bundle.BundleBuilder
import app.ui.applyInsetsToPagerChildren
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import ticket.TicketPagerAdapter

/**
 * Controller that uses a View Pager to show the user multiple tickets.
 */
class TicketPagerController(args: Bundle? = null) :
    BaseBindingFragment<TopUpOrder>(args),
    ModelHolder, TicketPager {
    /**
     * Opens on one ticket; no list type is stored, so init falls back to ALL_NON_EXPIRED_TICKETS.
     */
    constructor(selectedTicketId: Long) :
        this(
            BundleBuilder(Bundle())
                .putLong(KEY_SELECTED_TICKET_ID, selectedTicketId)
                .build(),
        )

    /**
     * Shows the tickets of one order; no selected id is stored, so init leaves it at the -1
     * sentinel.
     */
    constructor(listType: TicketPager.ListType, orderId: Long) :
        this(
            BundleBuilder(Bundle())
                .putInt(KEY_LIST_TYPE, listType.value)
                .putLong(KEY_ORDER_ID, orderId)
                .build(),
        )

    /**
     * Shows exactly the given ids; init makes the first id the selected one, so the pager opens on
     * it.
     */
    constructor(selectedTicketIds: LongArray) :
        this(
            BundleBuilder(Bundle())
                .putLongArray(KEY_SELECTED_TICKET_IDS, selectedTicketIds)
                .putInt(KEY_LIST_TYPE, TicketPager.ListType.SPECIFIC_TICKETS.value)
                .build(),
        )

    /**
     * Set by FragmentInjector in onContextAvailable, and must not be read before then.
     */
    @Inject internal lateinit var viewModel: ViewPresenter<TicketPager.UiModel, TicketPager>

    @Inject internal lateinit var analyticsTracker: Tracker

    @Inject internal lateinit var windowSecurityToggle: ScreenSecurityPolicy

    override fun getModel(): ViewPresenter<*, *> = viewModel

    /**
     * Exists only between onViewCreated and onDestroyView; getDisposer and currentSelectedTicketId
     * dereference it with !!, so they must run inside that window.
     */
    private var ticketAdapter: TicketPagerAdapter? = null
    private var selectedTicketId: Long
    private var selectedTicketIds: LongArray
    private val listType: TicketPager.ListType
    private val orderId: Long

    /**
     * Runs before injection, so the fields the Providers module reads are already set when
     * injection happens.
     */
    init {
        // A missing arguments bundle fails here with a NullPointerException.
        selectedTicketId = args!!.getLong(KEY_SELECTED_TICKET_ID, SENTINEL_NO_SELECTED_TICKET)
        selectedTicketIds = args.getLongArray(KEY_SELECTED_TICKET_IDS) ?: kotlin.LongArray(0)
        // An explicit selected id wins over the list; for ids [7, 9] with no single id, the
        // selection becomes 7.
        if (selectedTicketId == SENTINEL_NO_SELECTED_TICKET && selectedTicketIds.isNotEmpty()) {
            selectedTicketId = selectedTicketIds[0]
        }
        // An int with no matching ListType makes fromValue throw NoSuchElementException, because
        // it uses first.
        listType = TicketPager.ListType.fromValue(args.getInt(KEY_LIST_TYPE, TicketPager.ListType.ALL_NON_EXPIRED_TICKETS.value))
        orderId = args.getLong(KEY_ORDER_ID, SENTINEL_NO_NAVIGATION_ORDER)
    }

    /**
     * Orientation is not locked; rotation is allowed.
     */
    override val isOrientationLocked: Boolean
        get() = false

    override val layoutId: Int = LayoutIds.ticketPager

    override fun createBinding(view: View): TopUpOrder {
        return TopUpOrder.bind(view)
    }

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?,
    ) {
        super.onViewCreated(view, savedViewState)
        val adapter = TicketPagerAdapter(this).also { ticketAdapter = it }
        // The adapter is kept in a field so that getDisposer and currentSelectedTicketId can reach
        // it later.
        val binding = requireNotNull(binding)

        // Forward scroll offset to the view pager's height.
        binding.appBarLayout?.addOnOffsetChangedListener(
            ToolbarOffsetListener(binding.ticketViewPager),
        )
        binding.ticketViewPager.adapter = adapter
        // The strategy is empty, so tabs are created but get no text or icon.
        TabLayoutMediator(
            /* tabLayout = */ binding.tabLayout,
            /* viewPager2 = */ binding.ticketViewPager,
            /* tabConfigurationStrategy = */ { _, _ -> }
        ).attach()

        // Setup toolbar and view pager insets.
        binding.ticketViewPager.applyInsetsToPagerChildren()
        ViewPagerDefaults.applyDefaults(binding.ticketViewPager)

        binding.run {
            val guideline = binding.guideline
            // Layouts with an app bar pad the root by the top inset. Layouts with a guideline
            // shift the guideline and the close button instead. A layout with neither gets no
            // inset handling.
            when {
                appBarLayout != null -> {
                    root.applyEdgeToEdgeInsets { insets ->
                        root.updatePaddingRelative(top = insets.accumulatedPaddingTop)
                    }
                }
                guideline != null -> {
                    // For example, a 24px top margin and a 16px guidelineInset place the guideline
                    // at 40px.
                    val guidelineInset = view.resources.getDimensionPixelSize(DimenRes.guidelineInset)
                    guideline.applyEdgeToEdgeInsets { insets ->
                        guideline.setGuidelineBegin(insets.accumulatedMarginTop + guidelineInset)
                    }

                    closeButton.applyEdgeToEdgeInsets { insets ->
                        val layoutParams = closeButton.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.marginStart = insets.accumulatedMarginStart
                        closeButton.layoutParams = layoutParams
                    }
                }
            }
        }

        // Every subscription goes into the controller's disposables, so each stream is released
        // with the controller's lifetime.
        getDisposables().add(
            binding.closeButton.clicks()
                .subscribe(
                    { router.popController(this) },
                    { logger.error(it) { "TicketPagerController onCloseClicked stream onError." } },
                ),
        )

        // Starts the presenter's UiModel stream, whose emissions are handled by the reaction from
        // getDisposer.
        getDisposables().add(
            viewModel.bindView(uiView = this),
        )

        getDisposables().add(
            binding.ticketViewPager.pageSelections()
                .subscribe(
                    {
                        // Fires on each page selection. It dereferences activity with !!, so the
                        // activity must be attached.
                        analyticsTracker.trackEventOnActivity(activity!!, "nav_ticket_details")
                    },
                    {
                        logger.error(it) { "TicketPagerController pageSelections stream onError." }
                    },
                ),
        )

        (binding.ticketViewPager.getChildAt(0) as? RecyclerView)
            ?.overScrollMode = View.OVER_SCROLL_NEVER

        // Turned back off in onDestroyView, so the window stays secure only while this view
        // exists.
        setSecureWindow(true)
    }

    override fun getDisposer(): Function<Observable<TicketPager.UiModel>, Disposable> {
        return UiBinder.uiReaction { uiModel ->
            logger.debug { "TicketPager uiModel=$uiModel" }

            val binding = requireNotNull(binding)
            val errorText = binding.errorTextHolder
            val ticketViewPager = binding.ticketViewPager
            // Hidden first on every model, so a Loading or Success that follows an Error clears
            // the message.
            errorText.visibility = View.GONE

            when (uiModel) {
                is TicketPager.UiModel.Success -> {
                    // If the pager already shows tickets, remember the currently visible one.
                    ticketAdapter?.let { adapter ->
                        if (!adapter.isTicketListEmpty()) {
                            // Read before setTicketIds replaces the list. If the current page is
                            // index 1 of [10, 20, 30], 20 is kept. A new list [5, 20] then reopens
                            // at index 1.
                            selectedTicketId = adapter.getItemId(ticketViewPager.currentItem)
                        }
                    }

                    ticketAdapter!!.setTicketIds(uiModel.ticketIds)

                    // If another ticket ID was selected before, go back to it.
                    if (selectedTicketId > -1) {
                        // The jump is instant, with no smooth scroll. The check skips the -1
                        // sentinel, which means no ticket was ever chosen.
                        ticketViewPager.setCurrentItem(ticketAdapter!!.indexOfTicket(selectedTicketId), false)
                    }
                }

                // The message is shown and then the controller pops itself right away.
                TicketPager.UiModel.Error -> {
                    // Clear the pager and show the error text.
                    ticketAdapter!!.setTicketIds(emptyList())
                    errorText.visibility = View.VISIBLE
                    errorText.setText(ResourceIds.errorMessage)

                    // Display any errors and leave scene.
                    router.popController(this)
                }

                // Nothing changes beyond hiding the error text, so pages already shown stay
                // visible.
                TicketPager.UiModel.Loading -> Unit
            }
        }
    }

    /**
     * Never emits, so this controller itself sends no TicketsLoaded events.
     */
    override fun actionStream(): Observable<TicketPager.TicketsLoaded> = Observable.never()

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // The guard stops a second injection when the context becomes available again, for example
        // after reattaching.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    override fun onDetach(view: View) {
        if (::viewModel.isInitialized) {
        }
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        // The adapter is detached from the pager before the field is cleared, so the pager holds
        // no reference to it after the view is gone.
        binding?.ticketViewPager?.adapter = null
        ticketAdapter = null

        setSecureWindow(false)

        super.onDestroyView(view)
    }

    // region - Saved view state.
    override fun onRestoreViewState(
        view: View,
        savedViewState: Bundle,
    ) {
        // Read before super restores child views. A missing value gives the -1 sentinel, which
        // makes getDisposer skip reselection.
        selectedTicketId = savedViewState.getLong(KEY_SELECTED_TICKET_ID, SENTINEL_NO_SELECTED_TICKET)
        super.onRestoreViewState(view, savedViewState)
    }

    override fun onSaveViewState(
        view: View,
        outState: Bundle,
    ) {
        // Saves the page the user is on, not only the id from the launch arguments.
        outState.putLong(KEY_SELECTED_TICKET_ID, currentSelectedTicketId())
        super.onSaveViewState(view, outState)
    }
    // endregion

    /**
     * Returns currently selected ticket id.
     */
    fun currentSelectedTicketId(): Long {
        // Falls back to the stored id while the adapter is still empty, for example before the
        // first Success arrives.
        val adapter = ticketAdapter!!
        return if (adapter.isTicketListEmpty()) {
            selectedTicketId
        } else {
            adapter.getItemId(binding!!.ticketViewPager.currentItem)
        }
    }

    fun setSecureWindow(secure: Boolean) {
        // Does nothing when no activity is attached.
        activity?.let { windowSecurityToggle.setSecure(it, secure) }
    }

    /**
     * Dynamically adjusts viewpager height on app bar collapse/expansion.
     */
    private class ToolbarOffsetListener(private val contentView: ViewPager2) : AppBarLayout.OnOffsetChangedListener {
        /**
         * Holds the pager height captured on the first offset callback. All later heights are
         * computed from it.
         */
        private var initialHeight = 0
        private var needsMeasure = true

        /**
         * AppBarLayout reports 0 when expanded and a negative value while collapsing. With a
         * measured height of 1000 and an offset of -150, the pager becomes 1150 tall, taking over
         * the space the bar gave up.
         */
        override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
            if (needsMeasure) {
                needsMeasure = false
                // Remember the height before the first offset is applied.
                initialHeight = contentView.measuredHeight
            }
            contentView.layoutParams = contentView.layoutParams.apply {
                height = initialHeight - offset
            }
        }
    }

    /**
     * Exposes the parsed constructor arguments and the presenter binding to the injection graph,
     * reading the controller's private fields.
     */
    @dagger.Module
    object Providers {
        @dagger.Provides
        fun provideViewModel(
            ticketPagerViewModel: OrderTicketsPresenter,
        ): ViewPresenter<TicketPager.UiModel, TicketPager> =
            ticketPagerViewModel

        @dagger.Provides
        fun provideListType(controller: TicketPagerController): TicketPager.ListType =
            controller.listType

        @dagger.Provides
        fun provideOrderId(controller: TicketPagerController): Long = controller.orderId

        @dagger.Provides
        fun provideSelectedTicketIds(controller: TicketPagerController): LongArray = controller.selectedTicketIds
    }

    /**
     * Installs the Providers module for each TicketPagerController instance that FragmentInjector
     * injects.
     */
    @Subcomponent(modules = [TicketPagerController.Providers::class])
    interface Injector : AndroidInjector<TicketPagerController> {
        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<TicketPagerController>
    }

    companion object {
        private const val KEY_SELECTED_TICKET_ID = "key.selected_ticket_id"
        private const val KEY_SELECTED_TICKET_IDS = "key.selected_ticket_ids"
        /**
         * -1 marks "no ticket chosen", and getDisposer tests for it with > -1.
         */
        private const val SENTINEL_NO_SELECTED_TICKET = -1L

        private const val KEY_LIST_TYPE = "key.list_type"

        private const val KEY_ORDER_ID = "key.order_id"
        /**
         * -1 is the stored order id when no order was passed in the arguments.
         */
        private const val SENTINEL_NO_NAVIGATION_ORDER = -1L
    }
}
