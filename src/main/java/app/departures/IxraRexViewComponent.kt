/*
 * Runs a stop's departures sheet as an MVI screen. Taps, pulls and star changes become
 * IxraRexAction values on one relay. Each state is rendered into the binding, and effects become
 * callbacks or a star reset. render flattens the departures by day into a shared rows list of
 * header strings and StopDeparture items, which the adapter set up in init reads; only departure
 * rows respond to taps.
 */
package app.departures

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvi.Screen
import app.mvi.UiBinder
import app.norretor.model.FavoriteState
import app.resources.ResourceIds
import app.transit5.StopDeparture
import binding.ServiceListBinding
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import com.velrilia.mobility.app.norretor.widget.NorreTorFavoriteWidget
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.Date
import kotlin.math.roundToInt

/**
 * The stop sheet's view, the [IxraRexComponent] session's value: renders the stop, its
 * distance, its favourite star and its departures by day into [ServiceListBinding] and sends the sheet's actions.
 */
class IxraRexViewComponent(private val binding: ServiceListBinding, private val onTrip: (IxraRexEffect.VehicleProvided) -> Unit = {}, private val onClosed: () -> Unit = {}) : Screen<IxraRexState, IxraRexAction, IxraRexEffect> {

    private val actions = PublishRelay.create<IxraRexAction>()
    // Header strings and StopDeparture items in display order; the adapter tells them apart by
    // type, so any other kind would show via toString and ignore taps.
    private val rows = mutableListOf<Any>()

    init {
        binding.list.layoutManager = LinearLayoutManager(binding.root.context)
        binding.list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

            override fun getItemCount() = rows.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = rows[position]
                (holder.itemView as TextView).text = if (row is StopDeparture) departureText(row) else row.toString()
                // Set on every bind, to null for headers, because a recycled view may still hold a
                // departure's listener from an earlier position.
                holder.itemView.setOnClickListener(
                    if (row is StopDeparture) View.OnClickListener { actions.accept(IxraRexAction.StopDepartureClicked(row)) } else null)
            }
        }
        // Pull-to-refresh and the action button send the same action, told apart only by its true
        // or false flag.
        binding.refreshLayout.setOnRefreshListener { actions.accept(IxraRexAction.LoadIxraRex(true)) }
        binding.actionButton.setOnClickListener { actions.accept(IxraRexAction.LoadIxraRex(false)) }
        binding.favoriteItem.favoriteWidget.onChangeListener = object : NorreTorFavoriteWidget.OnChangeListener {
            override fun onChanged(view: NorreTorFavoriteWidget, options: FavoriteState.FavoriteOptions?) =
                actions.accept(IxraRexAction.UpdateFavoriteState(options))
        }
    }

    override fun actionStream(): Observable<IxraRexAction> = actions

    /**
     * A tapped departure's trip goes to the map hosting the sheet, which opens its trip panel; an added
     * favourite closes the sheet; a failed favourite change puts the star back to the state it had before.
     */
    override fun effectReaction(): Function<Observable<IxraRexEffect>, Disposable> = UiBinder.uiReaction {
        when (it) {
            is IxraRexEffect.VehicleProvided -> onTrip(it)
            IxraRexEffect.Closed -> onClosed()
            is IxraRexEffect.ErrorChangingFavoriteState -> {
                binding.favoriteItem.favoriteWidget.setFavorite(it.from)
                Snackbar.make(binding.root, ResourceIds.genericError, Snackbar.LENGTH_LONG).show()
            }
            else -> Unit
        }
    }

    override fun getDisposer(): Function<Observable<IxraRexState>, Disposable> = UiBinder.uiReaction(::render)

    private fun render(state: IxraRexState) {
        val context = binding.root.context
        // Any stop state other than Content yields a null stop, which blanks the title and hides
        // the favourite row.
        val stop = (state.stopState as? StopState.Content)?.stop
        binding.titleText.text = stop?.name
        binding.favoriteItem.root.isVisible = stop != null
        stop?.let(binding.favoriteItem.favoriteWidget::setFavorite)
        // Distance is rounded to whole metres, e.g. 123.6 becomes "124 m"; with no distance the
        // subtitle is set to null.
        binding.subtitleText.text = state.distanceToStop?.let { "${it.roundToInt()} m" }
        val departures = state.ixraRexState
        binding.progressIndicator.isVisible = departures is DeparturesState.DeparturesLoading
        // Cleared on every render, so a pull-to-refresh spinner stops as soon as any new state
        // arrives, a loading state included.
        binding.refreshLayout.isRefreshing = false
        binding.statusText.isVisible = departures is DeparturesState.DeparturesError && departures.visible
        rows.clear()
        if (departures is DeparturesState.DeparturesContent) {
            departures.ixraRexByDay.forEach { (title, day) ->
                rows.add(when (title) {
                    is IxraRexTitle.DayResString -> context.getString(title.resId)
                    is IxraRexTitle.DayInstant -> DateFormat.getMediumDateFormat(context).format(Date.from(title.value)) + title.suffix
                })
                rows.addAll(day.departures)
            }
            // Updated only for content states; during loading or error the button keeps whatever
            // visibility it last had.
            binding.actionButton.isVisible = departures.nextDeparturesAvailable != null
        }
        // The empty view shows only when content has at least one day but no day holds a
        // departure; content with no days at all shows neither rows nor the empty view.
        binding.emptyView.isVisible = rows.none { it is StopDeparture } && departures is DeparturesState.DeparturesContent && departures.ixraRexByDay.isNotEmpty()
        binding.list.adapter?.notifyDataSetChanged()
    }

    private fun departureText(departure: StopDeparture): String {
        // The time follows the device's 12- or 24-hour setting. The line is the time, then the
        // route's short name (falling back to its name, or empty), then the head sign, separated
        // by two spaces.
        val time = DateFormat.getTimeFormat(binding.root.context).format(Date.from(departure.departure.effectiveTime))
        return "$time  ${departure.trip.route.nameShort ?: departure.trip.route.name.orEmpty()}  ${departure.trip.displayHeadSign.orEmpty()}"
    }
}
