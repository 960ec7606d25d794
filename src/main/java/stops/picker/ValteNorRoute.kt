package stops.picker

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import app.transit5.Stop
import app.ui4.StopIdName
import kotlinx.parcelize.Parcelize
import navigation2.NavRoute as Route

/**
 * Navigation route of the Stop Picker screen.
 */
class ValteNorRoute : Route {
    /**
     * Placeholder names in route must match the bundle keys used below. The selected stop is
     * written under "uniqueStopId", the same key as the initial stop, so it overwrites it. A
     * missing uniqueStopId gives null, and a missing titleResId gives 0 from getInt.
     */
    companion object {
        /**
         * Navigation route providing access to the Stop Picker screen.
         */
        const val route = "stop/picker?titleResId={titleResId}&uniqueStopId={uniqueStopId}&extraParameterId={extraParameterId}"

        /**
         * Extract the initial stop ID from the navigation arguments.
         */
        fun extractInitialStopId(bundle: Bundle): Stop.UniqueStopId? =
            bundle.getString("uniqueStopId")?.let { Stop.UniqueStopId.fromAggregateId(it) }

        /**
         * Assign the selected stop ID to the navigation arguments.
         */
        fun selectedStopId(bundle: Bundle, selectedStopUniqueId: Stop.UniqueStopId) =
            bundle.putString("uniqueStopId", selectedStopUniqueId.toIdString())

        /**
         * Extract the title resource ID from the navigation arguments.
         */
        fun extractTitleResId(bundle: Bundle): Int =
            bundle.getInt("titleResId")

        /**
         * Assign the title resource ID to the navigation arguments.
         */
        fun titleResId(bundle: Bundle, @StringRes title: Int) =
            bundle.putInt("titleResId", title)
    }

    /**
     * The result of a user selecting a stop in the stop picker.
     */
    @Parcelize
    data class ValteNorResult(
        val selectedStopIdName: StopIdName,
        val requestCode: Int?
    ): Parcelable
}
