/*
 * Renders one card of a stop carousel: either a stop with its live departures, or a placeholder
 * for the loading, empty, location and error states. createItems turns each non-EMPTY CarouselStop
 * into an item, and bindDisposable sizes the card and branches on the stop's state. For a SUCCESS
 * stop, bindStop fills in the name, code and agency, subscribes to the shared departure stream
 * filtered by stop id, wires the favorite widget and card clicks, and starts a PeriodicRefresher
 * that pushes the stop id into requestDeparturesRelay. The answers come back through the stream
 * and redraw the departure rows, while every user action leaves through one of the relays passed
 * in. hasNoDepartures is state shared between the stream callback and the click handler.
 */
package carousel2

import android.content.Context
import android.content.res.Resources
import android.text.BidiFormatter
import android.view.View
import androidx.lifecycle.Lifecycle
import app.carousel.CarouselStop
import app.carousel.CarouselStop.Stop
import app.carousel.CarouselStopDeparture
import app.carousel.CarouselStopItemState
import app.carousel.IxraRexState
import app.carousel.IxraRexState.Empty
import app.carousel.IxraRexState.ErrorGeneric
import app.carousel.IxraRexState.ErrorNetwork
import app.carousel.IxraRexState.ErrorStopNotFound
import app.carousel.IxraRexState.Success
import app.carousel.StopType
import app.image.createAlternatingSpannableFromResource
import app.image.loadUrl
import app.journey.display.Coordinate
import app.lifecycle.LayoutIds
import app.location.LocationPrompt
import app.resources.ResourceIds
import app.norretor.model.FavoriteState.FavoriteOptions
import app.ui.binding3.CarouselStopItemBinding
import app.ui6.PeriodicRefresher
import properties.Categorizable
import androidx.core.content.ContextCompat
import com.velrilia.mobility.app.norretor.widget.NorreTorFavoriteWidget
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.rxkotlin.addTo
import logging.Logger2
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxbinding3.view.clicks
import ui.recycler.binding.DisposableBindingItem
import ui.recycler.binding.DisposableViewHolder

/**
 * One carousel card. The relays and the departure stream belong to the caller and are shared by
 * all items that createItems builds in one call; the item only accepts values into the relays or
 * subscribes to the stream. category holds the already resolved resource string, not the resource
 * id.
 */
class CarouselStopItem private constructor(
        private val itemHeight: Int,
        val carouselStop: CarouselStop,
        override val category: String,
        private val requestDeparturesRelay: Relay<String>,
        private val departureUpdatesStream: Observable<IxraRexState>,
        private val favorizeRelay: Relay<Pair<String, FavoriteOptions>>,
        private val promptLocationUpdateRelay: Relay<LocationPrompt>,
        private val carouselStopRetryRelay: Relay<StopType>,
        private val onClickRelay: Relay<StopDescription>,
        private val lifecycle: Lifecycle,
        disposableScope: DisposableContainer
) : DisposableBindingItem<CarouselStopItemBinding>(disposableScope), Categorizable {

    /**
     * List identity comes from the stop's uniqueListId, so a card stays the same list entry while
     * its stop content changes.
     */
    override fun getId(): Long = carouselStop.uniqueListId

    override fun getLayout(): Int = LayoutIds.carousel_stop_item

    /**
     * Reset to false at the start of every bind and set to true only when the stream reports
     * ErrorStopNotFound. The click handler reads it at click time and sends it as
     * StopDescription.stopNotFound.
     */
    var hasNoDepartures = false

    companion object {

        /**
         * Builds the items in input order and skips stops whose state is EMPTY. For example, three
         * stops whose middle one is EMPTY give two items, and an empty list gives an empty result.
         * Every item gets the same height, relays, lifecycle and disposable scope, and
         * departureUpdatesRelay is handed to each item as its read-only departure stream.
         */
        fun createItems(
                carouselItemHeight: Int,
                carouselStops: List<CarouselStop>,
                onClickRelay: Relay<StopDescription>,
                requestDeparturesRelay: Relay<String>,
                departureUpdatesRelay: Relay<IxraRexState>,
                stopFavorizeRelay: Relay<Pair<String, FavoriteOptions>>,
                promptLocationUpdate: Relay<LocationPrompt>,
                carouselStopRetryRelay: Relay<StopType>,
                resources: Resources,
                lifecycle: Lifecycle,
                disposableScope: DisposableContainer
            ): List<CarouselStopItem> {

            val result = mutableListOf<CarouselStopItem>()

            for (carouselStop in carouselStops) {
                // EMPTY stops get no card at all from this factory.
                if (carouselStop.carouselStopItemState != CarouselStopItemState.EMPTY) {
                    result.add(
                        CarouselStopItem(
                                carouselItemHeight,
                                carouselStop,
                                resources.getString(carouselStop.categoryResourceId),
                                requestDeparturesRelay,
                                departureUpdatesRelay,
                                stopFavorizeRelay,
                                promptLocationUpdate,
                                carouselStopRetryRelay,
                                onClickRelay,
                                lifecycle,
                                disposableScope
                        ))
                }
            }
            return result
        }
    }

    /**
     * Replaces, rather than appends to, the rows: the loading indicator is hidden and the old rows
     * are removed before the new ones are added. A list of six departures therefore shows rows for
     * the first four in list order. An empty list leaves the container empty and shows no message.
     */
    private fun addDepartureRows(ixraRex: List<CarouselStopDeparture>, viewBinding: CarouselStopItemBinding) {
        val context = viewBinding.root.context
        viewBinding.loadingIndicator.visibility = View.GONE
        clearDepartureRows(viewBinding)
        // At most four departures are shown per stop
        ixraRex.take(4)
                .map { stopDeparture ->
                   DepartureRowView(context).apply {
                       // Each row is a new DepartureRowView built from the card's context and
                       // bound to its departure before it is added to the container.
                       bind(stopDeparture)
                   }
                }
                .forEach { departureRow -> viewBinding.departuresContainer.addView(departureRow) }
    }

    /**
     * Removes the departure rows so that a recycled view does not briefly show another stop's
     * departures. The binding is dereferenced with !!, so it must still be set when unbind runs.
     */
    override fun unbind(viewHolder: DisposableViewHolder<CarouselStopItemBinding>) {
        super.unbind(viewHolder)
        clearDepartureRows(viewHolder.binding!!)
    }

    /**
     * Content equality uses only carouselStop and category and needs the exact same class. Height,
     * relays and hasNoDepartures are ignored, so two items over equal stops in the same category
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (null == other || this::class.java != other::class.java) {
            return false
        }

        val that = other as CarouselStopItem
        return (carouselStop == that.carouselStop
                && category == that.category)
    }

    /**
     * Joins the spoken description from the parts that are present. For example, name "Central",
     * formatted code "#12" and agency "Metro" with no alert give "Central\n#12 Metro\n". A null
     * code, agency or alert adds nothing, but the trailing newline is always added.
     */
    private fun buildContentDescription(
            stop: Stop,
            formattedStopCode: String?,
            context: Context
    ): String =
        stop.name + formattedStopCode?.let { "\n$it" }.orEmpty() +
                stop.agency?.let { " $it" }.orEmpty() +
                stop.alertAccessibilityStringRes?.let {
                    // The alert's string resource is resolved through the context and placed on
                    // its own line.
                    context.getString(it).let { "\n$it" }.orEmpty()
                }.orEmpty() + "\n"

    /**
     * Uses the same two fields as equals, combined with the usual 31 multiplier, so equal items
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = carouselStop.hashCode()
        result = 31 * result + category.hashCode()
        return result
    }

    /**
     * Lists only category and carouselStop, the same fields that define equality.
     */
    override fun toString(): String =
            "CarouselStopItem{" +
                    "category='" + category + '\'' +
                    ", carouselStop=" + carouselStop +
                    '}'

    /**
     * Removes every child of departuresContainer. Each path that redraws or hides departures calls
     * it first.
     */
    private fun clearDepartureRows(viewBinding: CarouselStopItemBinding) {
        viewBinding.departuresContainer.removeAllViews()
    }

    /**
     * Wraps an already inflated carousel_stop_item view. No inflation happens here.
     */
    override fun createBinding(view: View): CarouselStopItemBinding = CarouselStopItemBinding.bind(view)

    /**
     * Runs on every bind of a view holder. All subscriptions made for this bind go into the
     * returned CompositeDisposable, so disposing that one object ends them all. Non-SUCCESS states
     * subscribe to nothing, so the composite stays empty for them.
     */
    override fun CarouselStopItemBinding.bindDisposable(position: Int, payloads: List<Any>): Disposable {
        val viewBinding = this
        val compositeDisposable = CompositeDisposable()
        // Reset first so that a stop-not-found flag from an earlier bind does not leak into the
        // new one.
        hasNoDepartures = false
        // Assigning layoutParams, rather than only changing the height field, makes the view
        // request a new layout with the fixed item height.
        viewBinding.root.layoutParams = viewBinding.root.layoutParams.apply { height = itemHeight }

        // Only SUCCESS shows stop content. Every other listed state goes to the placeholder
        // renderer, which needs no subscriptions.
        when (carouselStop.carouselStopItemState) {
            CarouselStopItemState.SUCCESS -> bindStop(carouselStop, viewBinding).addTo(compositeDisposable)

            CarouselStopItemState.EMPTY,
            CarouselStopItemState.CURRENT_LOCATION_NOT_AVAILABLE,
            CarouselStopItemState.ERROR_NETWORK,
            CarouselStopItemState.ERROR_GENERIC,
            CarouselStopItemState.LOCATION_NOT_ENABLED,
            CarouselStopItemState.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN,
            CarouselStopItemState.LOCATION_PERMISSION_DENIED,
            CarouselStopItemState.LOCATION_PERMISSION_NOT_GRANTED,
            CarouselStopItemState.PLAY_SERVICES_OUTDATED,
            CarouselStopItemState.PLAY_SERVICES_NOT_AVAILABLE,
            CarouselStopItemState.INDICATE_LOADING -> showCarouselState(viewBinding, carouselStop.carouselStopItemState, promptLocationUpdateRelay, carouselStop)
        }
        // Clips the card's children to the outline of the root view.
        viewBinding.root.clipToOutline = true
        return compositeDisposable
    }

    /**
     * First hides every stop and error view and clears the rows, then turns on only the views that
     * the state needs. This way a recycled card that last showed a stop or a different error keeps
     * nothing from it. The divider is made INVISIBLE rather than GONE, so it keeps its space.
     * Retry buttons send the stop type captured above, and location buttons send a LocationPrompt.
     */
    private fun showCarouselState(viewBinding: CarouselStopItemBinding, carouselStopItemState: CarouselStopItemState, promptLocationUpdateRelay: Relay<LocationPrompt>, carouselStop: CarouselStop) {
        val stopType = carouselStop.type
        clearDepartureRows(viewBinding)
        viewBinding.lblName.visibility = View.GONE
        viewBinding.icon.visibility = View.GONE
        viewBinding.lblCode.visibility = View.GONE
        viewBinding.loadingIndicator.visibility = View.GONE
        viewBinding.favoriteWidget.visibility = View.GONE
        viewBinding.errorTitle.visibility = View.GONE
        viewBinding.errorDescription.visibility = View.GONE
        viewBinding.btnAction.visibility = View.GONE
        viewBinding.lblEmpty.visibility = View.GONE
        viewBinding.divider.visibility = View.INVISIBLE

        when (carouselStopItemState) {
            // Only the loading indicator is shown. No text and no action button appear.
            CarouselStopItemState.INDICATE_LOADING -> {
                viewBinding.loadingIndicator.visibility = View.VISIBLE
            }
            // Shows a title and a description but no action button, so the user has nothing to
            // retry from the card.
            CarouselStopItemState.PLAY_SERVICES_NOT_AVAILABLE -> {
                viewBinding.errorTitle.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_title_location_error_play_services_not_available)
                }
                viewBinding.errorDescription.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_message_location_error_play_services_not_available)
                }
            }
            // The button asks the caller, through promptLocationUpdateRelay, to handle outdated
            // Play Services.
            CarouselStopItemState.PLAY_SERVICES_OUTDATED -> {
                viewBinding.errorTitle.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_title_location_error_play_services_outdated)
                }
                viewBinding.errorDescription.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_message_location_error_play_services_outdated)
                }
                viewBinding.btnAction.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_try_again)
                    setOnClickListener { promptLocationUpdateRelay.accept(LocationPrompt.PLAY_SERVICES_OUTDATED) }
                }
            }
            // Both "not granted" and "denied" send LOCATION_PERMISSION_NEVER_REQUESTED, so the
            // caller treats them alike.
            CarouselStopItemState.LOCATION_PERMISSION_NOT_GRANTED, CarouselStopItemState.LOCATION_PERMISSION_DENIED -> {
                viewBinding.errorTitle.apply {
                    visibility = View.VISIBLE
                    text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_error_title)
                }
                viewBinding.errorDescription.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_message_location_error_location_permission_missing)
                }
                viewBinding.btnAction.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_action_location_error_give_permission)
                    setOnClickListener {
                        promptLocationUpdateRelay.accept(LocationPrompt.LOCATION_PERMISSION_NEVER_REQUESTED)
                    }
                }
            }
            // Shows the same texts and button label as the branch above and differs only in the
            // prompt sent, which lets the caller react to a permanent denial on its own.
            CarouselStopItemState.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN -> {
                viewBinding.errorTitle.apply {
                    visibility = View.VISIBLE
                    text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_error_title)
                }
                viewBinding.errorDescription.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_message_location_error_location_permission_missing)
                }
                viewBinding.btnAction.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_action_location_error_give_permission)
                    setOnClickListener {
                        promptLocationUpdateRelay.accept(LocationPrompt.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN)
                    }
                }
            }
            // Reuses the permission-missing description and button label, and sends
            // LOCATION_NOT_ENABLED as the prompt.
            CarouselStopItemState.LOCATION_NOT_ENABLED -> {
                viewBinding.errorTitle.apply {
                    visibility = View.VISIBLE
                    text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_error_title)
                }
                viewBinding.errorDescription.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_message_location_error_location_permission_missing)
                }
                viewBinding.btnAction.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_action_location_error_give_permission)
                    setOnClickListener {
                        promptLocationUpdateRelay.accept(LocationPrompt.LOCATION_NOT_ENABLED)
                    }
                }
            }
            // The only state that shows lblEmpty. The title, description and button stay hidden.
            CarouselStopItemState.EMPTY -> {
                viewBinding.lblEmpty.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.empty_carousel_message)
                }
            }
            // ERROR_GENERIC and ERROR_NETWORK differ only in their description text. Both retry by
            // pushing this stop's type into carouselStopRetryRelay.
            CarouselStopItemState.ERROR_GENERIC -> {
                viewBinding.errorTitle.apply {
                    visibility = View.VISIBLE
                    text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_error_title)
                }
                viewBinding.errorDescription.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_message_location_error_generic)
                }
                viewBinding.btnAction.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.common_try_again)
                    setOnClickListener { carouselStopRetryRelay.accept(stopType) }
                }
            }
            CarouselStopItemState.ERROR_NETWORK -> {
                viewBinding.errorTitle.apply {
                    visibility = View.VISIBLE
                    text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_error_title)
                }
                viewBinding.errorDescription.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.carousel_message_location_error_network)
                }
                viewBinding.btnAction.apply {
                    visibility = View.VISIBLE
                    setText(ResourceIds.common_try_again)
                    setOnClickListener { carouselStopRetryRelay.accept(stopType) }
                }
            }
            // The title here is set as a plain string resource, not through
            // createAlternatingSpannableFromResource, and the retry goes to
            // carouselStopRetryRelay.
            CarouselStopItemState.CURRENT_LOCATION_NOT_AVAILABLE -> {
                viewBinding.errorTitle.let {
                    it.visibility = View.VISIBLE
                    it.setText(ResourceIds.navigation_to_selection_view_current_location_not_ready_title)
                }

                viewBinding.errorDescription.let {
                    it.visibility = View.VISIBLE
                    it.setText(ResourceIds.navigation_to_selection_view_current_location_not_ready_message)
                }

                viewBinding.btnAction.let {
                    it.visibility = View.VISIBLE
                    it.setText(ResourceIds.common_try_again)
                    it.setOnClickListener { carouselStopRetryRelay.accept(stopType) }
                }
            }
            // SUCCESS is drawn by bindStop. This empty branch only keeps the when exhaustive.
            CarouselStopItemState.SUCCESS -> {
            }
        }
    }

    /**
     * Precondition: carouselStop.stop is non-null, because the !! on the name throws otherwise.
     * The method sets the visibility of every view, fills the texts, then makes three
     * subscriptions: the departure stream, card clicks and the periodic refresher. It returns them
     * in one composite.
     */
    private fun bindStop(
            carouselStop: CarouselStop,
            viewBinding: CarouselStopItemBinding
    ): Disposable {
        val stop = carouselStop.stop
        // Null when the stop has no code. Otherwise the code is passed to the
        // carousel_stop_code_formatter string resource.
        val formattedStopCode = stop?.code?.let { viewBinding.root.context.getString(ResourceIds.carousel_stop_code_formatter, it) }
        val agency = stop?.agency
        val disposable = CompositeDisposable()

        viewBinding.favoriteWidget.visibility = View.VISIBLE
        viewBinding.lblName.visibility = View.VISIBLE
        viewBinding.icon.visibility = if (stop?.iconUrl != null) View.VISIBLE else View.GONE
        // When there is neither a code nor an agency, the label is INVISIBLE rather than GONE, so
        // the layout keeps its space.
        viewBinding.lblCode.visibility = if (formattedStopCode != null || agency != null) View.VISIBLE else View.INVISIBLE
        viewBinding.lblEmpty.visibility = View.GONE
        viewBinding.errorTitle.visibility = View.GONE
        viewBinding.errorDescription.visibility = View.GONE
        viewBinding.btnAction.visibility = View.GONE
        viewBinding.divider.visibility = View.VISIBLE

        // unicodeWrap keeps a name whose text direction differs from the context from reordering
        // the text around it.
        viewBinding.lblName.text = BidiFormatter.getInstance().unicodeWrap(stop!!.name)
        // Nulls are dropped before joining. "#12" and "Metro" give "#12  •  Metro", a single part
        // appears alone, and neither part gives an empty label.
        viewBinding.lblCode.text = arrayOf(formattedStopCode, agency).asList().filterNotNull().joinToString("  \u2022  ")
        viewBinding.icon.loadUrl(stop.iconUrl)

        val stopId = stop.id
        val iconRes = stop.alertIconRes
        // The alert icon is drawn on the left of the name. Without an alert, the drawables are
        // cleared so that a recycled view does not keep an earlier stop's icon.
        if (iconRes != null) {
            val drawable = ContextCompat.getDrawable(viewBinding.root.context, iconRes)
            viewBinding.lblName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            viewBinding.lblName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // Rows are cleared and the loading indicator is shown until the first matching state
        // arrives on the stream.
        clearDepartureRows(viewBinding)
        viewBinding.loadingIndicator.visibility = View.VISIBLE

        val context = viewBinding.root.context
        val contentDescription = buildContentDescription(stop, formattedStopCode, context)
        viewBinding.root.contentDescription = contentDescription

        // The stream carries states for every stop, so the filter keeps only this stop's states.
        // distinctUntilChanged drops a state equal to the previous one, so a refresh that returns
        // the same data does not rebuild the rows. Results are observed on the main thread because
        // they touch views. After an error the subscription ends, and the card gets no updates
        // until it is bound again.
        departureUpdatesStream
                .filter { departures -> departures.stopId == stopId }
                .doOnEach { notification ->
                    Logger2.d("CarouselStopItem requestDeparturesRelay doOnEach stopId=$stopId it=$notification")
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {  carouselIxraRex ->
                            when (carouselIxraRex) {
                                is Success -> {
                                    // Hides the error texts. addDepartureRows then hides the
                                    // loading indicator and redraws the rows.
                                    viewBinding.errorTitle.visibility = View.GONE
                                    viewBinding.errorDescription.visibility = View.GONE
                                    addDepartureRows(carouselIxraRex.ixraRex, viewBinding)
                                }
                                is Empty -> {
                                    // Shows a title and description for "no departures" and clears
                                    // the rows. hasNoDepartures is left unchanged here.
                                    viewBinding.loadingIndicator.visibility = View.GONE
                                    viewBinding.errorTitle.visibility = View.VISIBLE
                                    viewBinding.errorDescription.visibility = View.VISIBLE
                                    viewBinding.errorDescription.setText(ResourceIds.carousel_no_departures_message)
                                    clearDepartureRows(viewBinding)
                                    viewBinding.errorTitle.text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_no_departures_title)
                                }
                                is ErrorStopNotFound -> {
                                    // The only state that sets hasNoDepartures. Later clicks
                                    // report it as stopNotFound.
                                    viewBinding.loadingIndicator.visibility = View.GONE
                                    viewBinding.errorTitle.visibility = View.VISIBLE
                                    viewBinding.errorDescription.visibility = View.VISIBLE
                                    clearDepartureRows(viewBinding)
                                    viewBinding.errorTitle.text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_stop_not_found_title)
                                    viewBinding.errorDescription.text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_stop_not_found_message)
                                    hasNoDepartures = true
                                }
                                is ErrorGeneric ->  {
                                    // ErrorGeneric and ErrorNetwork show the same title only, with
                                    // the description hidden.
                                    viewBinding.loadingIndicator.visibility = View.GONE
                                    viewBinding.errorTitle.visibility = View.VISIBLE
                                    viewBinding.errorDescription.visibility = View.GONE
                                    clearDepartureRows(viewBinding)
                                    viewBinding.errorTitle.text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_departures_error_title)
                                }
                                is ErrorNetwork -> {
                                    viewBinding.loadingIndicator.visibility = View.GONE
                                    viewBinding.errorTitle.visibility = View.VISIBLE
                                    viewBinding.errorDescription.visibility = View.GONE
                                    clearDepartureRows(viewBinding)
                                    viewBinding.errorTitle.text = createAlternatingSpannableFromResource(viewBinding.root, ResourceIds.carousel_departures_error_title)
                                }
                            }
                        },
                        { throwable ->
                            Logger2.i(throwable, "CarouselStopItem requestDepartures stream onError.")
                        }
                ).addTo(disposable)

        // Null options are ignored. Otherwise the stop id and the chosen options go to
        // favorizeRelay.
        viewBinding.favoriteWidget.onChangeListener = object : NorreTorFavoriteWidget.OnChangeListener {
            override fun onChanged(view: NorreTorFavoriteWidget, options: FavoriteOptions?) {
                options?.let { favorizeRelay.accept(Pair(carouselStop.stop!!.id, it)) }
            }
        }

        viewBinding.favoriteWidget.setFavorite(stop)
        // The StopDescription is built when the click happens, so it reads the current
        // hasNoDepartures. isFavoriteType is true only for STOPS_FAVORITE stops.
        viewBinding.root.clicks()
                .subscribe({
                    onClickRelay.accept(StopDescription(stopId, carouselStop.type == StopType.STOPS_FAVORITE, hasNoDepartures, stop.location))
                }, {
                    Logger2.i(it, "CarouselStopItem Item Click stream onError.")
                }).addTo(disposable)

        // The refresher is given the lifecycle and the request Single. The departures themselves
        // do not come back through this Single; they arrive on departureUpdatesStream.
        PeriodicRefresher<Unit>(lifecycle)
                .setupRefresh { requestDeparturesSingle(carouselStop) }
                .addTo(disposable)

        return disposable
    }

    /**
     * fromCallable delays the relay push until subscription, and each subscription sends the stop
     * id once, emitting the Unit that the call returns.
     */
    private fun requestDeparturesSingle(carouselStop: CarouselStop): Single<Unit> = Single.fromCallable { requestDepartures(carouselStop) }

    /**
     * Needs carouselStop.stop to be non-null, because !! throws otherwise. Only the stop id is
     * sent.
     */
    private fun requestDepartures(carouselStop: CarouselStop) = requestDeparturesRelay.accept(carouselStop.stop!!.id)

    /**
     * Payload sent to onClickRelay when a stop card is tapped. stopNotFound carries the item's
     * hasNoDepartures flag. Equality and hashing cover all four fields.
     */
    class StopDescription(val id: String, val isFavoriteType: Boolean, val stopNotFound: Boolean, val location: Coordinate) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StopDescription) return false

            if (id != other.id) return false
            if (isFavoriteType != other.isFavoriteType) return false
            if (stopNotFound != other.stopNotFound) return false
            if (location != other.location) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + isFavoriteType.hashCode()
            result = 31 * result + stopNotFound.hashCode()
            result = 31 * result + location.hashCode()
            return result
        }

        override fun toString(): String {
            return "StopDescription(id=$id, isFavoriteType=$isFavoriteType, stopNotFound=$stopNotFound, location=$location)"
        }
    }
}
