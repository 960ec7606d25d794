/*
 * Holds the shared contract for map feature toggles, whose on/off state is stored in
 * RxSharedPreferences as a boolean under each toggle's id.
 */
package app.transit

import android.os.Parcelable
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

sealed interface FeatureToggle : Parcelable {
    val id: String
    val keys: List<String>
    val iconRes: Int
    val name: Int
    val sortOrder: Int
    val type: ToggleType

    // Toggles are on unless they have been switched off.
    fun isEnabled(rxSharedPreferences: RxSharedPreferences): Boolean {
        return rxSharedPreferences.getBoolean(id, true).get()
    }

    /**
     * Returns the live Preference handle with the same true default as isEnabled, so observers
     * also read on until the value is written false.
     */
    fun observe(rxSharedPreferences: RxSharedPreferences): Preference<Boolean> {
        return rxSharedPreferences.getBoolean(id, true)
    }
}
