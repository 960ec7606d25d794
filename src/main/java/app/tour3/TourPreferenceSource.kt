/*
 * Contract that supplies two Conductor controllers, a primary one and a secondary one.
 */
package app.tour3

import com.bluelinelabs.conductor.Controller
import st.e_2

interface TourPreferenceSource {
    @e_2
    fun getPrimaryPreference(): Controller
    @e_2
    fun getSecondaryPreference(): Controller
}
