/*
 * Builds one list row per stop of a trip timetable and binds it to a view. Each row shows the stop
 * name, its departure or arrival time, and where a tracked vehicle is relative to that stop.
 * createItems walks the timetable once and tags each entry with a VehicleInfo by comparing the
 * entry index with the vehicle's index. bindBinding then chooses the stepper lines, colours and
 * vehicle icon from that position, drawing the icon on a background coroutine that unbind cancels.
 * A companion field shared by all items remembers the stop that last got accessibility focus, so
 * the matching row announces focus again after it is rebound.
 */
package app.tripdetail

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import app.datetime.formatTime
import app.ext.dpToPx
import app.ext.getColorStateList2
import app.journey.display.bindDordeNex
import app.map.vehicle.VehicleBitmapFactory
import app.nav.DordeNexListener
import app.norretor.model.Vehicle
import app.binding4.DordeNexBinding
import ui.recycler.binding.ViewBindingItem
import com.xwray.groupie.viewbinding.GroupieViewHolder as Wrapper
import dk.velrilia.projects.dart.R
import android.view.ContextThemeWrapper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import app.trip.timetable.TripTimetableEntry
import java.util.Objects

/**
 * @param vehicleInfo null when there is no vehicle to display.
 */
class TripDetailItem private constructor(
    val timeTableEntryIndex: Int,
    private val timetableEntry: TripTimetableEntry,
    private val vehicleInfo: VehicleInfo?,
    val lastItem: Boolean,
    private val vehicleBitmapFactory: VehicleBitmapFactory,
    private val tripDetailNavigation: DordeNexListener,
) : ViewBindingItem<DordeNexBinding>() {
    companion object {
        // Stop id of the item that last received accessibility focus;
        // that item sends a focus event again when it is bound.
        private var highlightedId: String? = null

        /**
         * Overwrites the one shared value, so only the most recently focused stop is remembered
         * across all items.
         */
        fun setHighlightedId(id: String?) {
            highlightedId = id
        }

        /**
         * Returns one item per entry, in timetable order, and an empty list for an empty
         * timetable. Example with five entries and vehicle index 2: entries 0 and 1 become
         * STOP_PASSED, entry 2 becomes IN_STOP, and entries 3 and 4 become STOP_NOT_REACHED. A
         * negative index makes every entry STOP_NOT_REACHED, and an index of 5 or more makes every
         * entry STOP_PASSED. A null vehicle gives every item a null vehicleInfo.
         */
        fun createItems(
            tripTimeTable: List<TripTimetableEntry>,
            vehicle: Vehicle?,
            vehicleIndexInTripTimeTableEntries: Int,
            vehicleBitmapFactory: VehicleBitmapFactory,
            tripDetailNavigation: DordeNexListener,
        ): List<TripDetailItem> {
            val size = tripTimeTable.size
            val result = ArrayList<TripDetailItem>(size)
            if (tripTimeTable.isNotEmpty()) {
                var entryVehicleInfo: VehicleInfo?
                for (currentEntryIndex in 0 until size) {
                    entryVehicleInfo = if (vehicle != null) {
                        val entryVehiclePosition: VehiclePosition = when {
                            vehicleIndexInTripTimeTableEntries == currentEntryIndex -> VehiclePosition.IN_STOP
                            vehicleIndexInTripTimeTableEntries > currentEntryIndex -> VehiclePosition.STOP_PASSED
                            else -> VehiclePosition.STOP_NOT_REACHED
                        }

                        VehicleInfo(vehicle, entryVehiclePosition)
                    } else null

                    val tripItem = TripDetailItem(
                        timeTableEntryIndex = currentEntryIndex,
                        timetableEntry = tripTimeTable[currentEntryIndex],
                        vehicleInfo = entryVehicleInfo,
                        lastItem = currentEntryIndex == size - 1,
                        vehicleBitmapFactory = vehicleBitmapFactory,
                        tripDetailNavigation = tripDetailNavigation,
                    )
                    result.add(tripItem)
                }
            }

            return result
        }
    }

    private var bindJob: Job? = null

    /**
     * The entry index serves as the stable id, so a rebuilt list of the same timetable keeps its
     * ids per position.
     */
    override fun getId(): Long = timeTableEntryIndex.toLong()

    override fun getLayout(): Int = R.layout.service_alerts

    /**
     * The inflated layout must contain every view DordeNexBinding expects, or bind fails.
     */
    override fun createBinding(view: View) = DordeNexBinding.bind(view)

    /**
     * Views are recycled, so every property is reset to a default first and then overridden by
     * position and vehicle state.
     */
    override fun DordeNexBinding.bindBinding(position: Int, payloads: List<Any>) {
        val ctxt = root.context
        // The delegate is replaced on each bind so that it captures this item's stop rather than
        // the one the view held before.
        ViewCompat.setAccessibilityDelegate(root, object : AccessibilityDelegateCompat() {
            override fun dispatchPopulateAccessibilityEvent(host: View, event: AccessibilityEvent): Boolean {
                // remember the focused stop so it can be focused again after a rebind
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    setHighlightedId(timetableEntry.stop.id)
                }
                return super.dispatchPopulateAccessibilityEvent(host, event)
            }
        })

        lazyUnit.debug { "root in position $position with focus: ${root.isAccessibilityFocused}" }
        // Hidden by default; only the IN_STOP case shows it.
        vehicleIcon.visibility = View.GONE
        stepperDown.visibility = View.VISIBLE

        val currentColor = ctxt.getColorStateList2(android.R.attr.textColorSecondary)
        val outlineColor = ctxt.getColorStateList2(R.attr.journeyListItemStopTileOutline)
        // Position 0 is tested before lastItem. A one-item list therefore hides the upper line and
        // keeps the lower one visible.
        when (position) {
            0 -> {
                stepperUp.visibility = View.GONE
                stepperDown.visibility = View.VISIBLE
            }

            else -> {
                when {
                    lastItem -> {
                        stepperUp.visibility = View.VISIBLE
                        stepperDown.visibility = View.GONE
                    }

                    else -> {
                        stepperUp.visibility = View.VISIBLE
                        stepperDown.visibility = View.VISIBLE
                    }
                }
            }
        }
        // The outline colour is the baseline for every row; IN_STOP and STOP_PASSED repaint parts
        // of it below.
        stepperUp.setBackgroundColor(outlineColor.defaultColor)
        stepperDown.setBackgroundColor(outlineColor.defaultColor)
        secondIcon.imageTintList = outlineColor
        secondText.setTextColor(outlineColor)
        firstText.setTextColor(outlineColor)
        secondText.text = timetableEntry.stop.name

        // Cleared so a recycled row does not keep an earlier time when this entry has none.
        firstText.text = null
        // Prefers departure and falls back to arrival. If both are null, the time text stays empty
        // and no state description is set.
        val stopTime = timetableEntry.departure
            ?: timetableEntry.arrival
        if (stopTime != null) {
            // formatStatusText strikes the time through for skipped or cancelled stops.
            firstText.text = stopTime.state.formatStatusText(
                stopTime.actual.formatTime(ctxt),
            )
        }
        // Without a vehicle, every row keeps the outline colours and no icon.
        if (vehicleInfo != null) {
            when (vehicleInfo.position) {
                VehiclePosition.STOP_NOT_REACHED -> {
                    if (stopTime != null) {
                        firstText.setTextColor(stopTime.state.getStatusColor(ctxt))
                    }
                }

                VehiclePosition.IN_STOP -> {
                    if (stopTime != null) {
                        firstText.setTextColor(stopTime.state.getStatusColor(ctxt))
                    }

                    // The line leading into the current stop is painted as already travelled.
                    stepperUp.setBackgroundColor(currentColor.defaultColor)
                    // The bitmap is built off the main thread and set on Main. The job is kept so
                    // that unbind can cancel it. The cast requires the row's context to be a
                    // ContextThemeWrapper; otherwise it throws inside the coroutine.
                    bindJob = CoroutineScope(Dispatchers.Default).launch {
                        val vehicle = vehicleInfo.vehicle
                        val vehicleBitmap = vehicleBitmapFactory.createMergedVehicleIconBitmap(
                            ctxt as ContextThemeWrapper,
                            vehicle,
                            ctxt.resources.dpToPx(24f).toInt(),
                        )
                        withContext(Dispatchers.Main) {
                            vehicleIcon.setImageBitmap(vehicleBitmap)
                        }
                    }
                    // The icon is made visible at once, while its image arrives when the coroutine
                    // finishes.
                    vehicleIcon.visibility = View.VISIBLE
                }

                // A passed stop is drawn entirely in the secondary colour, including both stepper
                // lines.
                VehiclePosition.STOP_PASSED -> {
                    secondText.setTextColor(currentColor)
                    firstText.setTextColor(currentColor)
                    stepperUp.setBackgroundColor(currentColor.defaultColor)
                    secondIcon.imageTintList = currentColor
                    stepperDown.setBackgroundColor(currentColor.defaultColor)
                }
            }
        }

        // The row whose stop matches the shared id sends a focus event 200 ms after binding
        // instead of immediately.
        if (highlightedId == timetableEntry.stop.id) {
            root.postDelayed({ root.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, 200)
        }

        if (stopTime != null) {
            // The spoken state comes from the same status that colours and formats the time.
            val text =
                root.resources.getString(stopTime.state.localizedRes())

            ViewCompat.setStateDescription(root, text)
        }

        // Alert taps are forwarded to the navigation listener's showAlerts.
        serviceAlertInfoBox.bindDordeNex(timetableEntry.stop.alerts, tripDetailNavigation::showAlerts)
    }

    /**
     * Cancelling stops a pending bitmap from being set on a view that has been rebound to another
     * item.
     */
    override fun unbind(viewHolder: Wrapper<DordeNexBinding>) {
        bindJob?.cancel()
        super.unbind(viewHolder)
    }

    /**
     * Only the entry and vehicle info are compared, not the index or lastItem, so two items with
     * the same stop data and vehicle state are equal. hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as TripDetailItem

        return if (timetableEntry != other.timetableEntry) {
            false
        } else if (vehicleInfo != other.vehicleInfo) {
            false
        } else true
    }

    override fun hashCode(): Int = Objects.hash(timetableEntry, vehicleInfo)

    /**
     * As a data class it compares the vehicle and position by value, so a change in either makes
     * the item unequal.
     */
    internal data class VehicleInfo(
        val vehicle: Vehicle,
        val position: VehiclePosition,
    )

    /**
     * Derived in createItems from the entry index compared with the vehicle's index.
     */
    internal enum class VehiclePosition {
        /**
         * The vehicle has not reached this stop yet.
         */
        STOP_NOT_REACHED,

        /**
         * The vehicle is at this stop.
         */
        IN_STOP,

        /**
         * The vehicle has already passed this stop.
         */
        STOP_PASSED,
    }
}
