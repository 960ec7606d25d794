/*
 * Draws one vehicle on a GoogleMap as a stack of markers: a flat base circle colored for the
 * vehicle and turned to its orientation, a foreground icon marker just above it, and a highlight
 * marker while selected. The constructor adds the first two markers hidden and launches a
 * coroutine that resolves the foreground descriptor, sets it, then shows the markers. Descriptors
 * live in companion caches shared by every instance, keyed by color and by icon key. updateVehicle
 * animates the markers toward new data, and dispose cancels the icon job and removes the markers.
 */
package app.map.vehicle

import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import app.map5.animatePosition
import app.map5.animateRotation
import app.map5.removeQuietly
import app.res.IconIds
import app.map.vehicle.VehicleIconResolver.VehicleIcon
import app.norretor.model.Vehicle
import app.trip.model.Trip
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VehicleMarker(
    private val context: ContextThemeWrapper,
    vehicle: Vehicle,
    private val map: GoogleMap,
    private val index: Int,
    private val vehicleBitmapFactory: VehicleBitmapFactory,
    private val coroutineScope: CoroutineScope,
) {

    /**
     * Holds the last data applied; only updateVehicle replaces it, and only when the new value is
     * not equal.
     */
    var vehicle = vehicle
        private set

    private val primaryMarker: Marker
    val secondaryMarker: Marker
    /**
     * Exists only while selected; setSelected creates and removes it.
     */
    private var selectionMarker: Marker? = null
    private var selected: Boolean = false
    /**
     * Foreground icon coroutine started in init; dispose cancels it.
     */
    private var job: Job? = null

    /**
     * In the z-index, index * 2 is integer math before dividing by 1000f, so index 3 gives 0.206
     * for the base and 0.207 for the foreground; each vehicle takes two steps, keeping its pair
     * adjacent, while the selection marker at 0 sits below all of them.
     */
    init {

        // Low Z-Index for base circle markers, so that they are always displayed below the foreground markers!
        val zIndex = 0.2f + index * 2 / 1000f
        val position = LatLng(vehicle.coordinate.latitude, vehicle.coordinate.longitude)

        // The base marker lies flat and takes the vehicle orientation as rotation, so the circle
        // turns with the map and the heading.
        val primaryMarkerOptions = MarkerOptions()
            .rotation(vehicle.orientation)
            .title(vehicle.tripId.uniqueId.value)
            .flat(true)
            .zIndex(zIndex)
            .anchor(anchor, anchor)
            .icon(getBaseIcon(context, vehicle))
            .visible(false) // Is shown by setVisible()
            .position(position)

        // No icon or rotation here: the coroutine sets the icon later, and the marker is not flat,
        // so it stays upright.
        val secondaryMarkerOptions = MarkerOptions().title(vehicle.tripId.uniqueId.value)
            // Slightly higher Z-Index so icons are on top of the base circle markers
            .zIndex(zIndex + 1 / 1000f)
            .anchor(anchor, anchor)
            .visible(false) // Is shown by setVisible()
            .position(position)

        // requireNotNull throws IllegalStateException if the map returns no marker. Both markers
        // carry the current Vehicle as tag, kept in sync by updateVehicle.
        primaryMarker = requireNotNull(map.addMarker(primaryMarkerOptions))
        primaryMarker.tag = vehicle
        secondaryMarker = requireNotNull(map.addMarker(secondaryMarkerOptions))
        secondaryMarker.tag = vehicle

        job = launchForegroundIconUpdate(context, vehicle)

    }

    /**
     * Builds the foreground cache key from the resolved icon: resource id as text, the label, or
     * the remote URL.
     */
    fun toKey(icon: VehicleIcon): String {
        return when (icon) {
            is VehicleIcon.Icon -> icon.iconRes.toString()
            is VehicleIcon.Text -> icon.label
            is VehicleIcon.RemoteIcon -> icon.url
        }
    }

    /**
     * Both bitmap builders size the icon from the same dimension resource, in pixels.
     */
    fun createBaseBitmap(context: ContextThemeWrapper, vehicle: Vehicle): Bitmap {
        val size = context.resources.getDimensionPixelSize(IconIds.iconRes)
        return vehicleBitmapFactory.createBaseCircleBitmap(context, vehicle, size)
    }

    suspend fun createForegroundBitmap(context: ContextThemeWrapper, vehicle: Vehicle): Bitmap {
        val size = context.resources.getDimensionPixelSize(IconIds.iconRes)
        return vehicleBitmapFactory.createVehicleForegroundBitmap(context, vehicle, size)
    }

    /**
     * The highlight bitmap is twice the icon dimension, e.g. 48 px becomes 96 px, centered on the
     * vehicle so it rings the base circle. It is not cached, and a new one is drawn on each
     * selection.
     */
    fun addSelectedMarker(context: ContextThemeWrapper, map: GoogleMap, vehicle: Vehicle): Marker {
        val selectionSize = (context.resources.getDimensionPixelSize(IconIds.iconRes) * 2.0f).toInt()
        val bitmap = vehicleBitmapFactory.createHighlightBitmap(context, selectionSize, vehicle)
        val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        bitmap.recycle()

        val selectionMarkerOptions = MarkerOptions()
            .rotation(0f)
            .flat(true)
            .zIndex(0f)
            .anchor(anchor, anchor)
            .icon(descriptor)
            .position(LatLng(vehicle.coordinate.latitude, vehicle.coordinate.longitude))
        return requireNotNull(map.addMarker(selectionMarkerOptions))
    }

    /**
     * Vehicles with the same color share one descriptor; the first caller draws the bitmap, stores
     * the descriptor and recycles the bitmap.
     */
    fun getBaseIcon(context: ContextThemeWrapper, vehicle: Vehicle): BitmapDescriptor? {
        val color =
            vehicleBitmapFactory.vehicleIconResolver.colorFor(context, vehicle)
        val key = color.toString()

        return baseIconCache[key] ?: run {
            val bitmap = createBaseBitmap(context, vehicle)
            val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
            bitmap.recycle()
            icon.also { baseIconCache[key] = it }
        }
    }

    /**
     * Same pattern as getBaseIcon, keyed by toKey of the resolved icon, so vehicles resolving to
     * the same icon reuse one descriptor.
     */
    suspend fun getForegroundBitmapDescriptor(context: ContextThemeWrapper, vehicle: Vehicle) : BitmapDescriptor? {
        val icon = vehicleBitmapFactory.vehicleIconResolver
            .resolve(context, vehicle)

        val key = toKey(icon)

        return foregroundIconCache[key] ?: run {
            val bitmap = createForegroundBitmap(context, vehicle)
            val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
            bitmap.recycle()
            icon.also { foregroundIconCache[key] = it }
        }
    }

    /**
     * Cancels the icon job first so the coroutine does not set an icon or visibility on markers
     * being removed.
     */
    fun dispose() {
        job?.cancel()
        primaryMarker.removeQuietly()
        secondaryMarker.removeQuietly()
        selectionMarker?.let { it.removeQuietly() }
    }

    /**
     * Removing any existing highlight before adding a new one keeps repeated true calls from
     * stacking markers; false only removes it.
     */
    fun setSelected(value: Boolean) {
        selected = value
        selectionMarker?.let { it.removeQuietly() }
        selectionMarker = null
        if (value) {
            selectionMarker = addSelectedMarker(context, map, vehicle)
        }
    }

    /**
     * Markers stay hidden until the foreground icon is set, so a vehicle never shows as a bare
     * circle.
     */
    fun launchForegroundIconUpdate(context: ContextThemeWrapper, vehicle: Vehicle) = coroutineScope.launch {
        val foregroundIcon = getForegroundBitmapDescriptor(context, vehicle)
        secondaryMarker.setIcon(foregroundIcon)
        setVisible(true)
    }

    fun setVisible(visible: Boolean) {

        primaryMarker.isVisible = visible
        secondaryMarker.isVisible = visible
        selectionMarker?.isVisible = visible
    }

    /**
     * Equal data returns early and starts no animation; otherwise rotation, tags and all present
     * markers move to the new position.
     */
    fun updateVehicle(vehicle: Vehicle) {
        if (this.vehicle == vehicle) return
        this.vehicle = vehicle
        val newPos = LatLng(vehicle.coordinate.latitude, vehicle.coordinate.longitude)

        primaryMarker.animateRotation(vehicle.orientation)
        primaryMarker.tag = vehicle
        secondaryMarker.tag = vehicle

        primaryMarker.animatePosition(newPos)
        secondaryMarker.animatePosition(newPos)
        selectionMarker?.animatePosition(newPos)

    }

    override fun toString(): String {
        return "VehicleMarker(vehicle.tripId=${vehicle.tripId.uniqueId.value}, index=$index, isSelected=$selected)"
    }

    /**
     * 0.5 on both axes centers each marker on the vehicle coordinate.
     */
    companion object {
        const val anchor = 0.5f

        // Base icons cached by color
        private val baseIconCache = HashMap<String, BitmapDescriptor>(6)

        // Foreground icons cached by their icon key
        private val foregroundIconCache = HashMap<String, BitmapDescriptor>(50)
    }

}
