/*
 * Describes how a POI is drawn as a map marker: which annotation applies, which icon template to
 * use, and a lazily built cache key for the marker's bitmap. resolveForRadius finds the annotation
 * for a given radius and returns a copy with the selected template, or logs an error and returns
 * null when either the annotation or a selected template is absent.
 */
package poi.marker

import app.map2.MapIconSource
import app.mapmodels.MapAnnotation
import app.mapmodels.POIAnnotationTemplateInfo
import app.mapmodels.Poi
import app.transit.BitmapDescriptorCacheKey

data class PoiMarkerSpec(
  val poi: Poi,
  val mapAnnotation: MapAnnotation,
  val template: POIAnnotationTemplateInfo =
    poi
      .template
      ?.default
      ?: mapAnnotation.template.default
) {
  /**
   * PUBLICATION mode lets concurrent callers each compute the key while all of them see one
   * published value; the key is built per instance, so each copy builds its own.
   */
  private val renderSpec: Lazy<BitmapDescriptorCacheKey> =
    lazy(LazyThreadSafetyMode.PUBLICATION) { createRenderSpec(this) }

  fun getRenderSpecValue(): BitmapDescriptorCacheKey = renderSpec.value

  val isVisible: Boolean = mapAnnotation.clickable

  @Suppress("NAME_SHADOWING")
  fun resolveForRadius(radius: Float): PoiMarkerSpec? {
    val mapAnnotation = findMapAnnotation(poi, radius)
    return (
      poi
        .template
        ?.selected
        ?: mapAnnotation
          ?.template
          ?.selected
    )?.let { template ->
      mapAnnotation?.let { mapAnnotation ->
        copy(
          mapAnnotation = mapAnnotation,
          template = template
        )
      }
    } ?: LogHolder.logger.error { noMarkerMessage(radius, this) }.let {
      null
    }
  }

  companion object {
    /**
     * Returns the first annotation, in provider order, whose radius is at least the given radius;
     * null when the radius exceeds all of them.
     */
    fun findMapAnnotation(
      poi: Poi,
      radius: Float
    ): MapAnnotation? =
      poi
        .provider
        .mapAnnotations
        .find { radius <= it.radius }

    private fun noMarkerMessage(spanInMeters: Float, poi: PoiMarkerSpec): String =
      "No valid mapAnnotation or selectedTemplate found for poi at radius=$spanInMeters. Cannot render poiMarker=$poi"

    private fun createRenderSpec(marker: PoiMarkerSpec): BitmapDescriptorCacheKey =
      BitmapDescriptorCacheKey(
        iconSource = MapIconSource
          .Url(marker.template.icon.url),
        size =
          marker.template.icon.size.let {
            // Width and height are packed into one Int; for example, 2 by 3 gives 5*6/2+3 = 18.
            pairIndex(it.width.toInt(), it.height.toInt())
          },
        0f,
        marker.poi.overlay
      )

    /**
     * Maps 2 integers x and y to a unique integer value via the Cantor pairing function.
     */
    private fun pairIndex(x: Int, y: Int): Int = (x + y).let { it * (it + 1) / 2 + y }
  }
}
