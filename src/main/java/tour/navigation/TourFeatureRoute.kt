/*
 * Builds navigation directions to the tour feature screen by storing an app feature and a redirect
 * in the argument Bundle, and reads them back from that Bundle. The enum is stored by its name,
 * and the redirect is stored as JSON.
 */
package tour.navigation

import android.net.Uri
import android.os.Bundle
import app.tour2.Redirect
import com.velrilia.mobility.app.tour.feature.AppFeature
import kotlinx.serialization.json.Json
import navigation2.NavDirections

class TourFeatureRoute(appFeature: AppFeature, redirect: Redirect) : NavDirections {
  override val destination: String = ROUTE_PATTERN
  override val arguments: Bundle = Bundle().also { putAppFeature(it, appFeature); putRedirect(it, redirect) }

  companion object {
    const val ROUTE_PATTERN: String = "tour/feature/{appFeature}/{redirect}"

    fun putAppFeature(
      bundle: Bundle,
      appFeature: AppFeature
    ) {
      bundle.putString("appFeature", appFeature.name)
    }

    fun putRedirect(
      bundle: Bundle,
      redirect: Redirect
    ) {
      val json = Json.Default
      json.serializersModule
      // URI-encoding lets the JSON sit in a path segment of the route pattern; getRedirect decodes
      // it before parsing.
      bundle.putString("redirect", Uri.encode(json.encodeToString(Redirect.serializer(), redirect)))
    }

    fun getAppFeature(bundle: Bundle): AppFeature =
      requireNotNull(bundle.getString("appFeature")).let(AppFeature::valueOf)

    fun getRedirect(bundle: Bundle): Redirect {
      val json = Json.Default
      val decoded: String = Uri.decode(bundle.getString("redirect"))
      json.serializersModule
      return json.decodeFromString(Redirect.serializer(), decoded)
    }
  }
}
