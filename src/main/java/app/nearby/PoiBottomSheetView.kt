/*
 * Renders a point-of-interest bottom sheet from ContentState values and turns user input into
 * PoiEvent actions. Button clicks and error retries push events into one relay that actionStream
 * exposes. getDisposer hands incoming states to renderState, and effectReaction sends
 * NavigationEvent.GoTo to the PlanJourneyListener. Loading starts only once the Initialize state
 * is rendered, because rendering it is what emits PoiEvent.Initialize for the poi.
 */
package app.nearby

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.DetailSheetBinding
import app.ext.getString3
import app.ext.orEmptyString
import app.image.formatText
import app.image.loadUrl
import app.mapmodels.Poi
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.applyInsets
import app.ui.util.formatDistance
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory.ErrorType
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.io.IOException

class PoiBottomSheetView(
  private val binding: DetailSheetBinding,
  private val poi: Poi,
  private val onBottomSheetHandleClicked: () -> Unit,
  private val navigation: PlanJourneyListener,
  private val errorModelFactory: ErrorModelFactory
) : Screen<ContentState, PoiEvent, NavigationEvent> {

  // region Members

  private val actionRelay: Relay<PoiEvent> = PublishRelay.create()

  /**
   * A PublishRelay replays nothing, so events accepted before anyone subscribes to this stream are
   * dropped.
   */
  override fun actionStream(): Observable<PoiEvent> = actionRelay

  // endregion

  // region Members
  private val context = binding.root.context

  /**
   * Holds the detail rows. renderContent replaces or clears them, and it is the only group inside
   * delegatingAdapter.
   */
  private val adapter: Section = Section()

  private val delegatingAdapter = GroupAdapter<GroupieViewHolder>().apply { add(adapter) }

  /**
   * Resolved on the first getContainer call and cached afterwards. The parent must then be a
   * FrameLayout or null, or the cast throws.
   */
  private val containerLazy = lazy(LazyThreadSafetyMode.NONE) { findParentContainer() }

  // endregion

  init {
    // Pad the bottom of the sheet by the bottom window inset.
    binding.root.applyInsets { insets ->
      setPadding(paddingLeft, paddingTop, paddingRight, insets.accumulatedPaddingBottom)
    }

    binding.handleBar.setOnClickListener(this::onHandleClicked)

    // Runs the layout's initial title through formatText once, with null replaced via
    // orEmptyString. renderContent later overwrites it.
    binding.title.text = binding.title.text.orEmptyString()
      .run {
        formatText(binding.root, this)
      }

    binding.recyclerview.apply {
      layoutManager = LinearLayoutManager(this@PoiBottomSheetView.context)
      adapter = delegatingAdapter
    }

    // The secondary button is wired to onPrimaryClicked, which emits PoiEvent.TakeMeThere.
    binding.secondaryButton.setOnClickListener(this::onPrimaryClicked)
  }

  private fun onHandleClicked(v: View) {
    onBottomSheetHandleClicked()
  }

  private fun onPrimaryClicked(v: View) {
    actionRelay.accept(PoiEvent.TakeMeThere)
  }

  // region Effects
  private val stateHandler = UiBinder.uiReaction(this::handleViewAction)

  override fun effectReaction() = stateHandler

  private fun handleViewAction(event: NavigationEvent) {
    when (event) {
      is NavigationEvent.GoTo -> navigation.onJourneySelected(event.journeySelection)
    }
  }
  // endregion

  override fun getDisposer(): Function<Observable<ContentState>, Disposable> = UiBinder.uiReaction(this::renderState)

  private fun renderState(state: ContentState) {
    PoiSheetModule.sheetProvider.debug { "state: $state" }
    when (state) {
      // Initialize draws nothing itself. It feeds PoiEvent.Initialize(poi) back into the action
      // stream so the load can begin.
      ContentState.Initialize -> actionRelay.accept(PoiEvent.Initialize(poi))
      ContentState.Loading -> {
        setContentVisible(false)
        binding.progressBar.visibility = View.VISIBLE
        binding.errorView.clear()
      }
      is ContentState.Content2 -> {
        renderContent(state)
      }
      is ContentState.Error -> {
        binding.progressBar.visibility = View.GONE
        setContentVisible(false)

        // Any IOException subclass gets the no-network model and every other throwable gets the
        // generic one. Both retry callbacks re-emit PoiEvent.Initialize(poi), restarting the load
        // just as the Initialize state does.
        if (state.throwable is IOException) {
          binding.errorView.showModel(errorModelFactory.create(ErrorType.NO_NETWORK) {
            retryAfterNetworkError()
          })
        } else {
          binding.errorView.showModel(errorModelFactory.create(ErrorType.GENERIC) {
            retryAfterGenericError()
          })
        }
      }
    }
  }

  private fun renderContent(state: ContentState.Content2) {
    binding.progressBar.visibility = View.GONE

    // The grouped views must be shown first, because the lines below then hide the ones that have
    // no data. Calling this later would show them again.
    setContentVisible(true)
    binding.errorView.clear()
    PoiSheetModule.sheetProvider.debug { "ViewImpl state.fallbackUrl=${state.fallbackUrl}, state.appUri=${state.appUri}" }
    val appUri = state.appUri?.let { Uri.parse(it) }
    val fallbackUri = state.fallbackUrl?.let { Uri.parse(it) }

    // The link button needs only one of the two URIs. For example, a null app URI with a fallback
    // URL still shows it, and a click then passes null for the app URI.
    if (appUri == null && fallbackUri == null) {
      binding.icon.visibility = View.GONE
      binding.externalButton.visibility = View.GONE
      binding.externalButton.setOnClickListener(null)
    } else {
      binding.externalButton.visibility = View.VISIBLE
      binding.icon.visibility = View.VISIBLE
      binding.externalButton.setOnClickListener { v ->
        onExternalLinkClicked(state, appUri, fallbackUri, v)
      }
    }

    binding.externalButton.text = context.getString(ResourceIds.external_button_label, state.providerName)

    binding.title.text = state.title ?: binding.getString3(ResourceIds.default_title)

    binding.subtitle1.text = state.subtitle1
    binding.subtitle1.visibility = if (state.subtitle1 != null) View.VISIBLE else View.GONE

    binding.subtitleText.text = state.distance?.let { context.formatDistance(it) }

    binding.tvDescription.movementMethod = LinkMovementMethod.getInstance()
    // The description is parsed as HTML, and LinkMovementMethod makes its links clickable. It is
    // hidden when null or empty after parsing.
    binding.tvDescription.text = state.description?.let { description ->
      androidx.core.text.HtmlCompat.fromHtml(description, 1)
    }
    binding.tvDescription.isVisible = !binding.tvDescription.text.isNullOrEmpty()

    binding.logo.loadUrl(state.iconUrl)
    binding.icon.loadUrl(state.imageUrl)

    binding.run {
      val items = state.items
      // A null list clears the rows and hides the list while keeping its space. An empty list
      // stays visible with no rows.
      if (items == null) {
        adapter.clear()
        recyclerview.visibility = View.INVISIBLE
      } else {
        recyclerview.visibility = View.VISIBLE
        adapter.update(items.map { PoiDetailRenderItem(it) })
      }

      // The divider is hidden only when there are neither items nor a description.
      dividerHeader.visibility = if (items.isNullOrEmpty() && state.description.isNullOrEmpty()) {
        View.GONE
      } else {
        View.VISIBLE
      }

      (contentScroll.layoutParams as ConstraintLayout.LayoutParams).apply {
        // With a description or at least 9 items, height 0 lets the scroll area fill its
        // constraints and the container matches its parent. For example, 8 items and no
        // description wrap to content instead.
        if (!state.description.isNullOrEmpty() || (items?.size ?: 0) >= 9) {
          height = 0
          getContainer()?.layoutParams?.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
        } else {
          height = ViewGroup.LayoutParams.WRAP_CONTENT
          getContainer()?.layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
      }
    }
  }

  private fun retryAfterNetworkError() {
    actionRelay.accept(PoiEvent.Initialize(poi))
  }

  private fun retryAfterGenericError() {
    actionRelay.accept(PoiEvent.Initialize(poi))
  }

  private fun onExternalLinkClicked(state: ContentState.Content2, appUri: Uri?, fallbackUri: Uri?, v: View) {
    PoiSheetModule.sheetProvider.debug { "ViewImpl OnExternalLinkClicked appUri=$appUri, fallbackUrl=$fallbackUri" }
    // Reached only when at least one URI is non-null, since the listener is removed otherwise.
    navigation.openAppOrFallback(appUri, fallbackUri, state.analyticsId, state.analyticsName)
  }

  fun getContainer(): FrameLayout? = containerLazy.value

  private fun findParentContainer() = binding.root.parent as FrameLayout?

  fun setContentVisible(isVisible: Boolean) {
    // Toggles these five views together but leaves the progress bar and the error view to the
    // caller.
    binding.run {
      contentGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
      externalButton.visibility = if (isVisible) View.VISIBLE else View.GONE
      icon.visibility = if (isVisible) View.VISIBLE else View.GONE
      subtitle1.visibility = if (isVisible) View.VISIBLE else View.GONE
      dividerHeader.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
  }
}
