/*
 * Renders a screen with a horizontal list of providers above a vertical list of alerts for the
 * selected provider, which is split into a featured section and a current section. Each state
 * arrives through renderState, which updates the providers list, the alerts list, the error view,
 * the edit-mode toolbar items and the app bar scroll flags; one-off effects arrive through
 * handleViewEvent. User input such as refresh, retry, provider selection, read-all, opening an
 * alert and leaving edit mode becomes an EvmeTraAction pushed onto actionRelay, which actionStream
 * exposes. Edit mode is held in editModeRelay, which every provider item observes; enable and
 * disable choices collect in providerEnabledStates and are sent as one action when Done is
 * pressed. The open alert id lives in selectedAlertIdRelay, which every alert item observes.
 */
package alerts

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import android.annotation.SuppressLint
import android.view.MenuItem
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory
import app.ui.binding4.AppBarBinding
import app.ui3.DividerItemDecoration
import app.ext.getString2 as getString
import ext.isReduceMotionEnabled
import io.reactivex.internal.disposables.DisposableContainer
import pelnemex.list.AlertItem
import pelnemex.list.AlertSection
import pelnemex.list.AlertSectionHeaderItem
import pelnemex.list.NoAlertsHeaderItem
import pelnemex.list.NoAlertsItem
import pelnemex.list.ProviderItem
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.result2.LoadResult
import evmetra.AlertRowType
import evmetra.MenuTint
import app.evmetra.TorreNex
import app.evmetra.TorreNexProvider
import evmetra.EvmeTraMenu
import evmetra.setIconTint
import app.theme.AppColors
import app.tracking.Tracker
import app.ui.applyEdgeToEdgeInsets
import app.ui.setRefreshActionWithMessage
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation

/**
 * When toolbarNavClose is null, no toolbar navigation is set up at all.
 */
internal class EvmeTraView(
  private val binding: AppBarBinding,
  private val disposableScope: DisposableContainer,
  analyticsTracker: Tracker,
  private val errorModelFactory: ErrorModelFactory,
  toolbarNavClose: (() -> Unit)?
) : Screen<ViewState, EvmeTraAction, SearchRouteAction> {
  // ------------------------------------------------------------------------
  // Providers list
  // ------------------------------------------------------------------------

  private val providersSection = Section()

  /**
   * The adapter holds only providersSection, so stable ids come from the provider items alone.
   */
  private val providersAdapter = GroupAdapter<GroupieViewHolder>().apply {
    add(providersSection)
    setHasStableIds(true)
  }

  // ------------------------------------------------------------------------
  // Alerts list
  // ------------------------------------------------------------------------

  private val featuredSection = Section()
  private val currentSection = Section()

  /**
   * Featured is added before current, so featured alerts and their header always appear above
   * current ones.
   */
  private val alertsSection = Section().apply {
    add(featuredSection)
    add(currentSection)
  }

  /**
   * Stable ids let the list match alert rows across updates within one provider.
   */
  private val alertsAdapter = GroupAdapter<GroupieViewHolder>().apply {
    add(alertsSection)
    setHasStableIds(true)
  }

  /**
   * Kept as a field because scrollToAlert needs scrollToPositionWithOffset to pin an alert to the
   * top.
   */
  private val alertsLayoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
  /**
   * Compared with each Content state's selectedProviderId. It starts null, so the first state with
   * a non-null id counts as a change, while null compared with null does not.
   */
  private var lastProviderId: Long? = null

  // ------------------------------------------------------------------------
  // Other

  private val actionRelay = PublishRelay.create<EvmeTraAction>()
  /**
   * Guards the one-time setup of menu click listeners, tooltips and icon tint, done the first time
   * the edit items are allowed.
   */
  private var menuListenersAttached = false
  /**
   * Id of the accessibility refresh action. Any earlier id is removed before a new one is
   * registered.
   */
  private var refreshHandle: Int? = null
  /**
   * True while edit-mode menu items may be shown (content with more than one loaded provider).
   * Whether the user is actually editing lives in editModeRelay.
   */
  private var editModeActive = false

  /**
   * Each emitted action is logged as it passes downstream.
   */
  override fun actionStream() = actionRelay
    .doOnNext { logAction(it) }

  /**
   * Effects are handled by handleViewEvent, and states are handled by renderState below.
   */
  override fun effectReaction() = UiBinder.uiReaction(::handleViewEvent)
  override fun getDisposer() = UiBinder.uiReaction(::renderState)

  /**
   * True while the user is editing providers. Its default of false means value is never null,
   * which the value!! reads rely on.
   */
  private val editModeRelay = BehaviorRelay.createDefault(false)

  /**
   * Holds a map of Provider IDs to their enabled state.
   */
  private val providerEnabledStates: MutableMap<Long, Boolean> = mutableMapOf()
  /**
   * None means no alert is open. Each AlertItem observes this relay through distinctUntilChanged.
   */
  private val selectedAlertIdRelay: Relay<Optional<String>> = BehaviorRelay.createDefault(None)
  private val analyticsTracker = analyticsTracker

  /**
   * True when at least one alert is unread; an empty list gives false.
   */
  private fun hasUnreadAlerts(
    alerts: List<TorreNex>
  ) = alerts.any { it.isRead.not() }

  init {
    // Apply edge-to-edge insets
    binding.root.applyEdgeToEdgeInsets { insets ->
      updateLayoutParams<ViewGroup.MarginLayoutParams> {
        // The root is pushed below the top inset by a margin rather than padding.
        topMargin = insets.accumulatedMarginTop
      }
    }

    // Pad the bottom of the alerts list by the bottom inset.
    binding.listView.applyEdgeToEdgeInsets { insets ->
      updatePaddingRelative(bottom = insets.accumulatedPaddingBottom)
    }

    // Register Swipe to Refresh
    refreshHandle?.let { ViewCompat.removeAccessibilityAction(binding.root, it) }
    // Pull-to-refresh sends the same Initial action as the error view's retry.
    refreshHandle = binding.refreshLayout.setRefreshActionWithMessage(
      binding.getString(ResourceIds.refreshMessage)
    ) { actionRelay.accept(EvmeTraAction.Initial) }

    // Set the label of the toolbar
    binding.toolbar.setToolbarTitleRes(ResourceIds.riderAlertsTitle)
    // setUpNavigation is only called when a close callback was supplied.
    toolbarNavClose?.let {
      binding.toolbar.setUpNavigation {
        DebugLog.logger.info { "Close screen" }
        toolbarNavClose.invoke()
      }
    }

    // Setup providers list
    binding.secondaryListView.apply {
      layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
      adapter = providersAdapter
      setHasFixedSize(true)
      // With reduce motion enabled, the item animator is removed so list changes appear without
      // animation.
      if (context.isReduceMotionEnabled()) itemAnimator = null
    }

    // Setup alert list
    binding.listView.apply {
      layoutManager = alertsLayoutManager
      adapter = alertsAdapter
      setHasFixedSize(true)
      if (context.isReduceMotionEnabled()) itemAnimator = null
      // Dividers are drawn only between rows of type AlertRowType.ALERT, so header and placeholder
      // rows get none.
      addItemDecoration(
        DividerItemDecoration
          .Builder()
          .setDivider(context, AppColors.divider)
          .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
          .setChildTypes(AlertRowType.ALERT)
          .build()
      )
    }
  }

  // ========================================================================
  // Event Handlers
  // ========================================================================

  private fun handleViewEvent(uiEvent: SearchRouteAction) {
    // Only SearchAction is handled. Its snackbar is posted 300 ms later rather than shown at once.
    when (uiEvent) {
      is SearchRouteAction.SearchAction -> {
        binding.root.postDelayed({
          Snackbar.make(binding.root, ResourceIds.snackbarMessage, Snackbar.LENGTH_LONG).show()
        }, 300)
      }
    }
  }

  private fun renderState(
    state: ViewState
  ) {
    DebugLog.logger.debug { "State: ${state::class}" }

    when (state) {
      ViewState.Initial -> {}
      // Loading only shows the spinner; the existing lists stay as they were.
      ViewState.Loading -> binding.refreshLayout.isRefreshing = true
      is ViewState.Content -> {
        binding.refreshLayout.isRefreshing = state.isRefreshing
        DebugLog.logger.debug { "isRefreshing: ${state.isRefreshing}" }

        // A new Provider has been selected?
        val newProviderSelected = lastProviderId != state.selectedProviderId
        if (newProviderSelected) {
          lastProviderId = state.selectedProviderId
          binding.listView.post {
            scrollToTop()
          }
        }

        updateProviders(
          initialProviderId = state.initialProviderId,
          selectedProviderId = state.selectedProviderId,
          providersState = state.providers,
          hasUnreadCountMap = state.hasUnread
        )
        // The state's initialAlertId is passed as the alert to open, so it is reapplied on every
        // Content render whose loaded alerts contain it.
        updateAlerts(
          selectedAlertId = state.initialAlertId,
          selectedProviderId = state.selectedProviderId,
          alertsState = state.alertsForSelectedProvider,
          selectedProviderChanged = newProviderSelected
        )
      }
      is ViewState.Error -> {
        // The error model's retry sends the Initial action through retryLoad.
        binding.secondaryListView.isVisible = false
        binding.refreshLayout.isRefreshing = false
        binding.errorView.showModel(
          errorModelFactory.create(ErrorModelFactory.ErrorType.NO_NETWORK) { retryLoad() }
        )
      }
    }

    // These flags apply to every state. For example, Content with two loaded providers shows the
    // providers row, allows edit mode and lets the app bar scroll, while Loading, Error or a
    // single provider hide the row and turn edit mode off.
    val contentState = state as? ViewState.Content
    val showContent = contentState != null
    val providersState = contentState?.providers
    val showProviders = providersState is LoadResult.Loaded && providersState.data.size > 1

    binding.secondaryListView.isVisible = showProviders
    setEditMode(showContent && showProviders)
    setAppBarScrollFlags(showContent)
    binding.errorView.isVisible = state is ViewState.Error
  }

  private fun scrollToTop() {
    binding.listView.scrollToPosition(0)
  }

  /**
   * Shows or hides the edit mode menu items.
   */
  private fun setEditMode(
    show: Boolean
  ) {
    // State changed?
    if (editModeActive == show) return

    editModeActive = show
    val toolbar = binding.toolbar

    // Setup menu item listeners
    if (!menuListenersAttached && show) {
      menuListenersAttached = true
      toolbar.setIconTint(MenuTint.PRIMARY)

      MenuItemCompat.setTooltipText(
        toolbar.menu.findItem(EvmeTraMenu.SETTINGS).setOnMenuItemClickListener(
          ::onSettingsMenuItemClick
        ),
        toolbar.resources.getString(ResourceIds.settingsTooltip)
      )

      MenuItemCompat.setTooltipText(
        toolbar.menu.findItem(EvmeTraMenu.DONE).setOnMenuItemClickListener(
          ::onDoneMenuItemClick
        ),
        toolbar.resources.getString(ResourceIds.doneTooltip)
      )
    }

    // Show & Hide the items
    toolbar.menu.findItem(EvmeTraMenu.DONE).isVisible = show && editModeRelay.value!!
    toolbar.menu.findItem(EvmeTraMenu.SETTINGS).isVisible = show && !editModeRelay.value!!
  }

  /**
   * Returning true consumes the click.
   */
  private fun onSettingsMenuItemClick(menuItem: MenuItem): Boolean {
    analyticsTracker.trackEvent("EvmeTraSettingsChange")
    enterEditMode()
    return true
  }

  private fun enterEditMode() {
    DebugLog.logger.info { "ENTER edit mode" }
    // The relay is updated before the menu is read, so the items reflect the new value, and every
    // provider item observing the relay switches into edit mode.
    editModeRelay.accept(true)
    val toolbar = binding.toolbar
    toolbar.menu.findItem(EvmeTraMenu.DONE).isVisible = editModeRelay.value!!
    toolbar.menu.findItem(EvmeTraMenu.SETTINGS).isVisible = !editModeRelay.value!!
    // The placeholder view is visible only while editing.
    binding.placeholderView.isVisible = editModeRelay.value!!
  }

  private fun onDoneMenuItemClick(menuItem: MenuItem): Boolean {
    exitEditMode()
    return true
  }

  private fun exitEditMode() {
    DebugLog.logger.info { "EXIT edit mode" }
    // The map is copied before clear, so the action keeps the user's choices. The action is sent
    // even when nothing was toggled, carrying an empty map.
    val providerStates = providerEnabledStates.toMap()
    actionRelay.accept(EvmeTraAction.ToggleProviderEnabled(providerStates))
    providerEnabledStates.clear()
    editModeRelay.accept(false)
    val toolbar = binding.toolbar
    toolbar.menu.findItem(EvmeTraMenu.DONE).isVisible = editModeRelay.value!!
    toolbar.menu.findItem(EvmeTraMenu.SETTINGS).isVisible = !editModeRelay.value!!
    binding.placeholderView.isVisible = editModeRelay.value!!
  }

  private fun setAppBarScrollFlags(isScrollable: Boolean) {
    val params = binding.contentLayout.layoutParams as AppBarLayout.LayoutParams

    // With content, the app bar scrolls away and re-enters on any upward scroll; otherwise it is
    // pinned.
    if (isScrollable) {
      @SuppressLint("WrongConstant")
      val flags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
      params.setScrollFlags(flags)
    } else {
      params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL)
    }

    // Reassigning layoutParams makes the new flags take effect.
    binding.contentLayout.layoutParams = params
  }

  /**
   * Toggling the same provider again overwrites its earlier value, so only the last choice per id
   * is sent on Done.
   */
  private fun notifyProviderEnabledChange(id: Long, newEnabledState: Boolean) {
    // Store the update value, the choice to enable/disable a provider will only happen
    // when the user clicks on the "DONE" button.
    providerEnabledStates[id] = newEnabledState
  }

  private fun notifyProviderClickToSelect(providerItem: ProviderItem) {
    // Taps on disabled providers are ignored.
    if (providerItem.torreNexProvider.isEnabled) {
      actionRelay.accept(EvmeTraAction.SelectProvider(providerItem.torreNexProvider))
    }
  }

  private fun retryLoad() {
    actionRelay.accept(EvmeTraAction.Initial)
  }

  private fun updateProviders(
    initialProviderId: Long?,
    selectedProviderId: Long?,
    providersState: LoadResult<List<TorreNexProvider>>,
    hasUnreadCountMap: Map<Long, Boolean>
  ) {
    // Non-loaded results leave the providers section as it was.
    when (providersState) {
      LoadResult.Empty, LoadResult.Loading, is LoadResult.Error -> {
        // Do Nothing
      }
      is LoadResult.Loaded -> {
        val providers = providersState.data

        // Convert the Providers into Adapter Items
        val providerItems = providers.map { provider ->
          ProviderItem.create(
            provider = provider,
            isUnread = hasUnreadCountMap[provider.id],
            isSelected = provider.id == selectedProviderId,
            isEnableChangeAction = ::notifyProviderEnabledChange,
            editModeEnabledStream = editModeRelay.distinctUntilChanged(),
            clickAction = ::notifyProviderClickToSelect,
            disposableScope = disposableScope
          )
        }
        // Section.update diffs against the current items instead of rebuilding the row.
        providersSection.update(providerItems)

        // No provider selected yet?
        if (selectedProviderId == null) {
          // Auto-selection runs only while no provider is selected. The SelectProvider action is
          // expected to produce a state with an id, which ends it.
          val enabledProviders = providers.filter { it.isEnabled }

          // Select initial Provider?
          if (initialProviderId != null) {
            // If the initial id is not among the enabled providers, nothing is selected, and the
            // return skips the first-provider fallback. For example, an initial id of 7 whose
            // provider is disabled sends no action.
            enabledProviders
              .firstOrNull { it.id == initialProviderId }
              ?.let { selectedProvider ->
                actionRelay.accept(EvmeTraAction.SelectProvider(selectedProvider))
              }
            return
          }

          // No initialProviderId? Then select the first Provider from the list of enabled providers.
          enabledProviders
            .firstOrNull()
            ?.let { firstProvider ->
              actionRelay.accept(EvmeTraAction.SelectProvider(firstProvider))
            }
        }
      }
    }
  }

  private fun resetSections() {
    featuredSection.clear()

    currentSection.clear()
  }

  private fun sectionReadAllClickHandler(providerId: Long, section: AlertSection) {
    DebugLog.logger.debug { "sectionReadAllClickHandler: ProviderID: $providerId, section: $section" }
    // The Boolean is true for FEATURED and false for CURRENT.
    actionRelay.accept(EvmeTraAction.MarkAlertsAsRead(providerId, section == AlertSection.FEATURED))
  }

  private fun updateAlerts(
    selectedAlertId: String?,
    selectedProviderId: Long?,
    alertsState: LoadResult<LoadedEvmeTra>,
    selectedProviderChanged: Boolean,
  ) {
    // No selected Provider, therefore there are no alerts to load.
    if ((alertsState is LoadResult.Empty || alertsState is LoadResult.Loaded) && selectedProviderId == null) {
      DebugLog.logger.debug { "renderAlerts: no selected provider" }

      resetSections()

      // Use "No Alerts Header Item" to indicate that we have no Provider selected
      val noAlertsItem = NoAlertsHeaderItem()
      featuredSection.add(noAlertsItem)

      return
    }

    // Non-loaded alert results keep the list as it was.
    val selectedProviderAlerts = when (alertsState) {
      LoadResult.Empty, LoadResult.Loading, is LoadResult.Error -> {
        // Do Nothing
        return
      }
      is LoadResult.Loaded -> alertsState.data
    }
    // This always holds here, because a Loaded result with a null provider already returned above.
    requireNotNull(selectedProviderId)

    // An empty alert list replaces everything with one NoAlertsItem in the featured section.
    if (selectedProviderAlerts.alerts.isEmpty()) {
      DebugLog.logger.debug { "renderAlerts: no alerts" }
      resetSections()

      val noAlertsItem = NoAlertsItem(selectedProviderAlerts.noAlertsText)
      featuredSection.add(noAlertsItem)
      return
    }

    // On a provider change, the old provider's rows are cleared first, so the updates below do not
    // diff against them.
    if (selectedProviderChanged) resetSections()

    val alerts = selectedProviderAlerts.alerts
    // For example, five alerts with two featured give two featured rows and three current rows,
    // each section under its own header.
    val featuredAlerts = alerts.filter { it.isFeatured }
    val currentAlerts = alerts.filterNot { it.isFeatured }

    // The built items are kept so that the initial alert can be looked up among them below.
    val addedFeaturedAlerts = if (featuredAlerts.isNotEmpty()) {
      DebugLog.logger.debug { "renderAlerts: update Featured Alerts. count: ${featuredAlerts.size}" }

      val featuredHeaderItem = AlertSectionHeaderItem(
        providerId = selectedProviderId,
        section = AlertSection.FEATURED,
        hasUnreadAlerts = hasUnreadAlerts(featuredAlerts),
        onReadAllClicked = ::sectionReadAllClickHandler
      )
      featuredSection.setHeader(featuredHeaderItem)

      featuredAlerts
        .map { alert ->
          AlertItem(
            torreNex = alert,
            onAlertClick = ::alertClickHandler,
            currentlyOpenTorreNexId = selectedAlertIdRelay.distinctUntilChanged(),
            disposableScope = disposableScope
          )
        }.also {
          featuredSection.update(it)
        }
    } else {
      // With no featured alerts, the section is emptied and contributes no items.
      featuredSection.clear()
        emptyList()
    }

    val addedCurrentAlerts = if (currentAlerts.isNotEmpty()) {
      DebugLog.logger.debug { "renderAlerts: update Non-Featured Alerts. count: ${currentAlerts.size}" }

      val currentHeaderItem = AlertSectionHeaderItem(
        providerId = selectedProviderId,
        section = AlertSection.CURRENT,
        hasUnreadAlerts = hasUnreadAlerts(currentAlerts),
        onReadAllClicked = ::sectionReadAllClickHandler
      )

      currentSection.setHeader(currentHeaderItem)

      val alertItems = currentAlerts
        .map { alert ->
          AlertItem(
            torreNex = alert,
            onAlertClick = ::alertClickHandler,
            currentlyOpenTorreNexId = selectedAlertIdRelay.distinctUntilChanged(),
            disposableScope = disposableScope
          )
        }.also {
          currentSection.update(it)
        }
      alertItems
    } else {
      // The same applies to the current section when it has no alerts.
      currentSection.clear()
        emptyList()
    }

    // Select the alert (which ID matches `selectedAlertId`)
    val selectedAlert = (addedFeaturedAlerts + addedCurrentAlerts)
      .lastOrNull { alert -> alert.torreNex.id == selectedAlertId }
    if (selectedAlert != null) {
      // opened = false makes the handler open the alert rather than close it.
      alertClickHandler(selectedAlert, opened = false)
    }
  }

  /**
   * opened = true closes the alert by publishing None and sends nothing else. Otherwise the
   * alert's id is published, a scroll to it is posted and a ReadAlert action is sent.
   */
  private fun alertClickHandler(item: AlertItem, opened: Boolean) {
    val alert = item.torreNex
    DebugLog.logger.debug { "Alert ${alert.id} clicked ${alert.title.take(10)}. (${if (opened) "closing" else "opening"}) " }

    val newSelectedAlertId = if (opened) null else alert.id
    selectedAlertIdRelay.accept(newSelectedAlertId.toOptional())
    if (newSelectedAlertId != null) {
      binding.listView.post { scrollToAlert(item) }
      actionRelay.accept(EvmeTraAction.ReadAlert(alert))
    }
  }

  private fun scrollToAlert(alertItem: AlertItem) {
    // The position counts every row in the adapter, including headers across both sections, and
    // the offset of 0 puts the alert at the top.
    val alertPosition = alertsAdapter.getAdapterPosition(alertItem)
    alertsLayoutManager.scrollToPositionWithOffset(alertPosition, 0)
  }

  /**
   * Only the action's class name is logged, not its contents.
   */
  private fun logAction(action: EvmeTraAction) = DebugLog.logger.debug {
    "Action: ${action::class.simpleName}"
  }
}
