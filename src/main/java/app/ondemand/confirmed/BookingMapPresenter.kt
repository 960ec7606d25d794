/*
 * Drives the confirmed-booking summary screen by rendering each incoming BookingMapState onto the
 * binding and the embedded Google map, and it reports map readiness back through its action
 * stream. The constructor wires the clicks to BookingNavigator, hooks the view's lifecycle and
 * requests the map asynchronously. Later, onMapReady stores the map and emits MapReady, and
 * onDestroy clears the map and emits MapNotReady. Route lines are drawn only while a map is held,
 * but the text and icon parts render either way. The view must already sit under a lifecycle owner
 * and a nav controller, or construction throws.
 */
package app.ondemand.confirmed

import com.jakewharton.rxrelay2.PublishRelay
import app.ondemand.resources.DimenIds
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.booking.bind.bind
import app.conductor.nav.findNavControllerOrNull
import app.conductor.nav.hasBackStackEntryForRoute
import app.ext.preventDoubleClick
import app.image.loadScaledToHeight
import app.map5.MapLine
import app.map5.ZoomSpec
import app.map5.addMapLines
import app.map5.toLineStyle
import app.mvi.Screen
import app.mvi.UiBinder
import app.nav.PlanJourneyNavDirection
import app.ondemand.binding.BookingSummaryBinding
import app.resources.ResourceIds
import app.ui.setCloseNavigation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import android.view.ContextThemeWrapper
import android.view.View
import android.text.method.LinkMovementMethod

class BookingMapPresenter(
    private val binding: BookingSummaryBinding,
    private val navigation: BookingNavigator
) : Screen<BookingMapState, MapState, MapEvent>, OnMapReadyCallback {

    private var map: GoogleMap? = null

    /**
     * Emits MapState actions without replay, so a subscriber receives only the values sent after
     * it subscribed.
     */
    private val stateRelay: PublishRelay<MapState> = PublishRelay.create()

    private val stateObservable: Observable<MapState> = stateRelay

    /**
     * Each call builds a fresh reaction from render() rather than reusing one.
     */
    override fun getDisposer(): Function<Observable<BookingMapState>, Disposable> = render()

    override fun effectReaction(): Function<Observable<MapEvent>, Disposable> = errorReaction

    override fun actionStream(): Observable<MapState> = stateObservable

    private val context = binding.root.context

    /**
     * Properties declared below this block, such as routes and errorReaction, are initialized only
     * after it runs, so it must not use them.
     */
    init {
        binding.toolbar.setCloseNavigation(::onBackClick)
        binding.statusText.preventDoubleClick()
        binding.primaryButton.setOnClickListener(::onSupportClick)
        binding.secondaryButton.setOnClickListener(::onHomeClick)
        binding.priceText.movementMethod = LinkMovementMethod.getInstance()

        // Resets the map when the view's lifecycle owner is destroyed.
        requireNotNull(binding.root.findViewTreeLifecycleOwner()).lifecycle.addObserver(object : DefaultLifecycleObserver {
            // After this runs, render skips route drawing because map is null.
            override fun onDestroy(owner: LifecycleOwner) {
                stateRelay.accept(MapState.MapNotReady)
                map = null
            }
        })

        // Show the continue button only if its route is on the back stack
        binding.secondaryButton.visibility =
                if (requireNotNull(binding.root.findNavControllerOrNull()).hasBackStackEntryForRoute(
                        PlanJourneyNavDirection.route
                    )) View.VISIBLE else View.GONE

        // The callback arrives later through onMapReady, and until then render draws no routes.
        binding.mapView.getMapAsync(this)
    }

    /**
     * Holds the last drawn route list, which each new state is compared against so identical lines
     * are not redrawn.
     */
    private var routes: List<MapLine> = emptyList()

    private val errorReaction = UiBinder.uiReaction(::showError)

    private fun render() = UiBinder.uiReaction<BookingMapState> {
        val map = this.map
        if (map != null) {
            val newRoutes = it.booking?.legs?.map { leg ->
                MapLine(
                    geometry = leg.geometry.map { p ->
                        LatLng(p.latitude, p.longitude)
                    },
                    color = leg.displayColor,
                    lineStyle = leg.transitMode.lineStyle.toLineStyle(
                        context.resources
                    ),
                    extrapolateCurve = true
                )
            }.orEmpty()

            // Redraws only when the list hash changes. The same legs again give the same hash and
            // are skipped. If the booking becomes null, the new list is empty, and when lines were
            // drawn before, addMapLines is called with an empty list.
            if (routes.hashCode() != newRoutes.hashCode()) {
                routes = newRoutes
                map.addMapLines(newRoutes, context as ContextThemeWrapper, ZoomSpec(true, false))
            }
        }

        // Transit mode specific logo
        it.booking?.bookingLeg()?.transitMode?.iconUrl?.let {
            // Without an icon URL, the image loaded earlier is left in place.
            binding.icon.loadScaledToHeight(it, context.resources.getDimensionPixelSize(DimenIds.logoHeight))
        }

        it.booking?.let {
            binding.overviewWidget.bind(it)

            // When there are no post terms this assigns null, which leaves the field empty. Links
            // in the HTML are clickable through the LinkMovementMethod set in init.
            binding.priceText.text =
                    it.bookingLeg().transitMode.bookingOptions?.postTerms?.let { p ->
                        HtmlCompat.fromHtml(
                                p,
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                    }

            binding.titleText.text = it.note
            // A null or empty note leaves the title text empty, which hides both the subtitle and
            // the separator.
            binding.subtitleText.isVisible = binding.titleText.text.isNotEmpty()
            binding.separator.isVisible = binding.titleText.text.isNotEmpty()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Gestures are turned off so the map stays a static preview. The map is stored before
        // MapReady is emitted so that renders which follow can draw routes.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.isBuildingsEnabled = true
        map = googleMap
        stateRelay.accept(MapState.MapReady)
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        navigation.goBack()
    }

    private fun onSupportClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.openSupport()
    }

    private fun onHomeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.goHome()
    }

    /**
     * This is used as an expression over the sealed MapEvent, so adding a subtype forces a new
     * branch here.
     */
    private fun showError(event: MapEvent) = when (event) {
        MapEvent.ErrorEvent -> {
            Snackbar.make(binding.root, ResourceIds.errorMessage, Snackbar.LENGTH_LONG).show()
        }
    }
}
