/*
 * Where to go after a tour ends. The serial names fix the type discriminators used when it is
 * serialized.
 */
package app.tour2

import androidx.annotation.StringRes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velrilia.mobility.app.tour.feature.Redirect")
sealed class Redirect {

  @Serializable
  @SerialName("com.velrilia.mobility.app.tour.feature.Redirect.InternalUri")
  data class InternalUri(val uri: String) : Redirect()

  @Serializable
  @SerialName("com.velrilia.mobility.app.tour.feature.Redirect.Url")
  data class Url(val value: String, @StringRes val screenTitleResId: Int) : Redirect()
}
