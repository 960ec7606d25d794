/*
 * Renders the provider selection screen and turns user input into events. Clicks, pulls, confirm
 * taps and dismiss signals from navigation all go into one relay exposed by actionStream. State
 * and side-effect streams come back through the two UiBinder reactions to renderState and
 * handleEffect. The dismiss subscription is opened when the root attaches to a window and disposed
 * when it detaches.
 */
package app.preferred.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.view.ViewCompat as AccessibilityCompat
import databinding.PreferredProviderBinding
import design.Drawables
import app.ext.isAccessibilityEnabled
import app.ext.normalizeTitle
import app.ext.orEmptyString
import app.ext.sendFocusEventDelayed
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.IOException
import listadapter.AdapterItem
import listadapter.BindableItem
import listadapter.ItemAdapter
import app.mvi.Screen
import app.mvi.UiBinder
import preferredproviderres.Layouts
import app.preferred.PreferredProviderItem
import com.jakewharton.rxrelay2.PublishRelay
import app.image.createAlternatingSpannableForView
import strings.Strings
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.setCloseNavigation
import app.ui.setColorSchemeThemeColors
import widget.ListDividerDecoration
import app.ui3.LoadingView
import widget.addLoadingView
import app.preferred.provider.ProviderSelectorEvent as Event
import app.preferred.provider.ProviderSelectorSideEffect as SideEffect
import app.preferred.provider.ProviderSelectorUiState as UiState

class PreferredProviderView(
    private val binding: PreferredProviderBinding,
    private val navigation: PreferredProviderScreen
) :
    Screen<UiState, Event, SideEffect> {
    /**
     * PublishRelay never terminates with an error, so one failure cannot end the event stream;
     * events sent while nothing subscribes are dropped.
     */
    private val actionRelay: PublishRelay<Event> = PublishRelay.create<Event>()
    override fun actionStream(): Observable<Event> = actionRelay
    /**
     * Kept in a field, so effectReaction returns the same function on every call; each side effect
     * from the stream is passed to handleEffect.
     */
    private val effectReaction: Function<Observable<SideEffect>, Disposable> = UiBinder.uiReaction(Consumer(::handleEffect))
    override fun effectReaction() = effectReaction
    override fun getDisposer(): Function<Observable<UiState>, Disposable> = UiBinder.uiReaction(Consumer(::renderState))

    private val context = binding.root.context
    /**
     * The error view is added to the root up front; only SideEffectDismissed makes it visible, and
     * nothing here hides it again.
     */
    private val emptyView: LoadingView = binding.root.addLoadingView(
        validText = context.getString(Strings.provider_list_error_title),
        subText = ""
    )

    private val adapter: ItemAdapter<AdapterItem> = ItemAdapter<AdapterItem>().apply {
        setHasStableIds(true)
        setOnClick(::onItemClick)
    }

    private var dismissSubscription: Disposable? = null

    init {
        binding.root.applyEdgeToEdgeInsets { insets -> applyInsets(this, insets) }

        binding.providerList.apply {
            layoutManager = LinearLayoutManager(context)
            // Draws a divider above every provider row and one more below the last, only for
            // children of that layout type.
            addItemDecoration(
                ListDividerDecoration.Builder()
                    .setDivider(context, Drawables.divider_light_strong)
                    .setPosition(ListDividerDecoration.Position.ABOVE_EACH_CHILD_AND_BELOW_LAST)
                    .setChildTypes(Layouts.view_preferred_provider)
                    .build()
            )
        }

        binding.swipeRefreshLayout.apply {
            setColorSchemeThemeColors()
            setOnRefreshListener(::emitRefresh)
            // Scales the pull distance with screen density, for example 420 dpi times 1.2 gives
            // 504 px of drag before refresh triggers.
            setDistanceToTriggerSync((resources.displayMetrics.densityDpi * 1.2).toInt())
        }

        binding.toolbar.apply {
            setCloseNavigation(::onToolbarBack)
        }

        binding.title.apply {
            // Reads the plain text before it is replaced below, so screen readers get the
            // normalized title and not the spannable.
            contentDescription = text.toString().normalizeTitle()
            text = createAlternatingSpannableForView(
                binding.root,
                binding.title.text.orEmptyString()
            )

            // Give accessibility focus to the title once the screen appears
            sendFocusEventDelayed()
        }

        binding.confirmButton.setOnClickListener(::onConfirmClick)

        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                subscribeDismissEvents()
            }

            override fun onViewDetachedFromWindow(v: View) {
                dismissSubscription?.dispose()
                dismissSubscription = null
            }
        })
        // The listener only reports later attach changes, so a root that is already attached must
        // subscribe here, or dismiss signals would be missed until the next attach.
        if (binding.root.isAttachedToWindow) {
            subscribeDismissEvents()
        }
    }

    private fun subscribeDismissEvents() {
        // Disposing any earlier subscription first keeps at most one active, so each dismiss
        // signal emits one event even if attach fires twice.
        dismissSubscription?.dispose()
        dismissSubscription = navigation.dismissEvents.subscribe {
            emitCloseAction()
        }
    }

    private fun emitCloseAction() {
        // Each dismiss signal from navigation reaches the event stream as Event.LoadingEvent; the
        // screen is not closed here.
        actionRelay.accept(Event.LoadingEvent)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onItemClick(item: BindableItem, view: View) {
        // Only PreferredProviderItem rows carry a model to send; any other item type is logged and
        // ignored.
        if (item is PreferredProviderItem) {
            actionRelay.accept(Event.ItemClicked(item.favoriteProductUiModel))
        } else {
            logger.error { "PreferredProviderViewImpl adapter onClick on unexpected type for item=$item" }
        }
    }

    private fun applyInsets(
        innerContainer: View,
        accumulatedInsets: InsetsAccumulator
    ) {
        // The top inset becomes a top margin and the bottom inset replaces the bottom padding,
        // while start, end and top padding stay the same; for example, top 24 and bottom 48 give
        // topMargin 24 and paddingBottom 48.
        innerContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = accumulatedInsets.accumulatedPaddingTop
        }

        val paddingStart = innerContainer.paddingStart
        val paddingTop = innerContainer.paddingTop
        val paddingEnd = innerContainer.paddingEnd
        val paddingBottom = accumulatedInsets.accumulatedPaddingBottom

        innerContainer.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    private fun emitRefresh() {
        // A swipe-to-refresh pull is reported as Event.DismissEvent.
        actionRelay.accept(Event.DismissEvent)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onToolbarBack(it: View?) {
        // Toolbar close skips the event stream and dismisses through navigation directly.
        navigation.onDismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onConfirmClick(view: View) {
        // Sends Event.RefreshEvent; the button is only enabled while renderState finds the
        // preferred provider changed.
        actionRelay.accept(Event.RefreshEvent)
    }

    private fun handleEffect(e: SideEffect) {
        logger.debug { "effect: $e" }
        // Ending the when with .let { } makes it an expression, so the compiler requires every
        // SideEffect case to be handled without an else branch.
        when (e) {
            is SideEffect.ToastyFailure -> {
                // An IOException shows the load-failure message and any other throwable shows the
                // generic one, both as long toasts.
                if (e.throwable is IOException) {
                    Toast.makeText(binding.root.context, Strings.provider_failed_load_error_message, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(binding.root.context, Strings.provider_something_went_wrong_message, Toast.LENGTH_LONG).show()
                }
            }
            is SideEffect.SetPreferredProviderFailed -> {
                if (e.throwable is IOException) {
                    Toast.makeText(binding.root.context, Strings.provider_failed_load_error_message, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(binding.root.context, Strings.provider_something_went_wrong_message, Toast.LENGTH_LONG).show()
                }
            }
            SideEffect.SideEffectSuccess -> {
                navigation.onDismiss()
            }
            SideEffect.SideEffectNavigated -> {
                // Without accessibility enabled, this branch acts like SideEffectSuccess and only
                // closes the screen.
                if (context.isAccessibilityEnabled()) {
                    // Hide the screen from accessibility services and announce the result before closing
                    AccessibilityCompat.setImportantForAccessibility(
                        binding.root,
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    )
                    // Both success strings are joined by one space and sent as a single
                    // TYPE_ANNOUNCEMENT tagged with the root's class and the app package.
                    val textToAnnounce = context.getString(Strings.provider_success) + " " + context.getString(Strings.provider_success_2)
                    val eventAccessibility = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                    eventAccessibility.className = (binding.root::class.java.name)
                    eventAccessibility.packageName = (context.packageName)
                    eventAccessibility.text.add(textToAnnounce)
                    (binding.root.context.getSystemService(
                        Context.ACCESSIBILITY_SERVICE
                    ) as AccessibilityManager).sendAccessibilityEvent(eventAccessibility)
                }
                navigation.onDismiss()
            }
            SideEffect.SideEffectDismissed -> {
                emptyView.visibility = View.VISIBLE
            }
        }.let { }
    }

    private fun renderState(state: UiState) {
        // These run for every state type before the when, so the confirm button and toolbar follow
        // the state even while loading.
        binding.confirmButton.isEnabled = state.isPreferredProviderChanged()
        if (state.dismissable) {
            binding.toolbar.visibility = View.VISIBLE
        } else {
            binding.toolbar.visibility = View.INVISIBLE
        }
        when (state) {
            is UiState.ContentState -> {
                binding.swipeRefreshLayout.isRefreshing = state.refreshing
                showContent(state)
                binding.providerList.visibility = View.VISIBLE
            }
            is UiState.LoadingState -> {
                // Loading leaves the list and any rows already in it on screen and forces the
                // spinner on without changing the items.
                binding.providerList.visibility = View.VISIBLE
                binding.swipeRefreshLayout.isRefreshing = true
            }
            is UiState.NoContentState -> {
                logger.error { "PreferredProviderViewImpl unexpected NoContent state encountered." }
                // No content hides the list, stops the spinner and expands the app bar with
                // animation so the header is fully shown.
                binding.providerList.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                binding.appBar.setExpanded(true, true)
            }
        }

        // Attach the adapter once, after the first state has been rendered
        if (binding.providerList.adapter == null) {
            binding.providerList.adapter = adapter
        }
    }

    private fun showContent(state: UiState.ContentState) {
        val items = state.uiModels.map { PreferredProviderItem(it) }
        // The layout manager's state is saved before the items are replaced and restored after, so
        // the scroll position survives the new list.
        val savedState = binding.providerList.layoutManager?.onSaveInstanceState()

        adapter.set(items)

        binding.providerList.layoutManager?.onRestoreInstanceState(savedState)
    }

    companion object
}
