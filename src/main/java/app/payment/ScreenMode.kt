/*
 * Closed set of two singleton screen modes, Edit and Select, that travel through Android parcels
 * and kotlinx serialization, each under an explicit serial name.
 */
package app.payment

import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.Parcelize

@Serializable @SerialName("com.velrilia.mobility.app.paymentmethods.domain.ScreenMode") sealed class ScreenMode : Parcelable {
	
	@Parcelize @Serializable @SerialName("com.velrilia.mobility.app.paymentmethods.domain.ScreenMode.Edit") data object Edit : ScreenMode()
	@Parcelize @Serializable @SerialName("com.velrilia.mobility.app.paymentmethods.domain.ScreenMode.Select") data object Select : ScreenMode()
}
