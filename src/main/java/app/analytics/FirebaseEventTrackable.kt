/*
 * Turns a list of typed tracking parameters into a Firebase Analytics event and logs it under a
 * fixed event name. The factory supplies the name and the shared FirebaseAnalytics instance. track
 * sends the event with a Bundle built from the parameters, and dispatch sends it with no
 * parameters.
 */
package app.analytics

import android.os.Bundle
import app.tracking.Trackable
import app.tracking.TrackingParameter
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventTrackable(
    private val event: String,
    private val firebaseAnalytics: FirebaseAnalytics
) : Trackable {
    /**
     * Parameters go into the Bundle in list order, so a later parameter with the same name
     * replaces an earlier one. Exactly one logEvent call is made, even when the list is empty.
     */
    override fun track(parameters: List<TrackingParameter>) {
        val bundle = Bundle()
        for (parameter in parameters) {
            when (parameter) {
                is TrackingParameter.TypeText -> {
                    bundle.putString(parameter.parameterName, parameter.parameterValue)
                }

                is TrackingParameter.TypeDouble -> {
                    bundle.putDouble(parameter.parameterName, parameter.parameterValue)
                }

                is TrackingParameter.TypeLong -> {
                    bundle.putLong(parameter.parameterName, parameter.parameterValue)
                }

                is TrackingParameter.TypeKeyValue -> {
                    // Only a key-value parameter named "items" is used. Any other name leaves
                    // items null and puts nothing in the Bundle.
                    @Suppress("unchecked_cast")
                    val items = if (parameter.parameterName == "items") {
                        (parameter as TrackingParameter.TypeKeyValue)
                            .parameterValue
                            .map { (key, value) ->
                                Bundle().apply {
                                    // Each entry becomes a Bundle with item_id taken from the key
                                    // and item_name from the value, and only String or Long types
                                    // are copied. For example ("sku1", 3L) yields item_id="sku1"
                                    // and item_name=3L, while an entry with a Double key gets no
                                    // item_id.
                                    when (key) {
                                        is String -> putString("item_id", key)
                                        is Long -> putLong("item_id", key)
                                    }
                                    when (value) {
                                        is Long -> putLong("item_name", value)
                                        is String -> putString("item_name", value)
                                    }
                                }
                            }
                            .filter { it.containsKey("item_id") && it.containsKey("item_name") }
                    } else null
                    // The filter above has already dropped any entry missing item_id or item_name.
                    // A list that was filtered to nothing is still stored here as an empty array.
                    items?.let {
                        bundle.putParcelableArray(
                            /* key = */ parameter.parameterName,
                            /* value = */ it.toTypedArray()
                        )
                    }
                }
            }
        }
        firebaseAnalytics.logEvent(event, bundle)
    }

    /**
     * Logs the same event name with a null parameter Bundle, so no parameters are attached.
     */
    override fun dispatch() {
        firebaseAnalytics.logEvent(event, null)
    }

    override fun toString(): String {
        return "FirebaseEventTrackable(event='$event')"
    }
}
