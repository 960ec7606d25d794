/*
 * Loads a marker icon from a URL with Picasso. The marker is hidden until its bitmap arrives. On
 * success, the bitmap becomes a BitmapDescriptor that is cached under the given key and set as the
 * icon, and the marker is shown. Both outcomes are passed on to optional callbacks.
 */
package app.map2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.transit.BitmapDescriptorCacheKey
import mu.KLogger
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import mu.KotlinLogging

private val loggerProvider = KotlinLogging.logger {}

fun Marker.createIconTarget(
  iconUrl: String,
  bitmapWidthPx: Int,
  bitmapHeightPx: Int,
  cache: MutableMap<BitmapDescriptorCacheKey, BitmapDescriptor>,
  key: BitmapDescriptorCacheKey,
  bitmapTransformer: ((Bitmap) -> Bitmap)? = null,
  onBitmapLoaded: ((Bitmap) -> Unit)? = null,
  onBitmapFailed: ((Exception?, Drawable?) -> Unit)? = null,
  logger: KLogger
): Target {
  // The marker stays hidden if the load fails, because onBitmapFailed never makes it visible.
  isVisible = false
  val target: Target = object : Target {
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
      logger.warn("onBitmapFailed for " + iconUrl)
      onBitmapFailed?.invoke(e, errorDrawable)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
      val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
      // The descriptor is cached before the marker is touched, so the result is kept even when
      // updating the marker throws.
      cache[key] = bitmapDescriptor
      // Changing a marker that was already removed from the map throws; the exception is logged
      // and ignored.
      try {
        this@createIconTarget.setIcon(bitmapDescriptor)
        this@createIconTarget.isVisible = true
      } catch (npe: Exception) {
        loggerProvider.warn(npe) {
          "Marker could not be modified.. probably because it was already removed?"
        }
      }
      // This runs whether or not the marker update succeeded.
      onBitmapLoaded?.invoke(bitmap)
    }
  }

  // centerInside scales the image to fit within the given width and height while keeping its
  // aspect ratio.
  Picasso.get()
    .load(iconUrl)
    .resize(bitmapWidthPx, bitmapHeightPx)
    .centerInside()
    .transform(
      object : Transformation {
        override fun key(): String {
          // Picasso uses this string to tell transformed results apart, so two cache keys with
          // equal hashCode values share one transformed bitmap.
          return key.hashCode().toString()
        }

        override fun transform(source: Bitmap): Bitmap {
          return if (bitmapTransformer != null) {
            val b = bitmapTransformer.invoke(source)
            // Picasso's Transformation contract requires the source to be recycled when a
            // different bitmap is returned. The source is left untouched when the transformer
            // returns it unchanged.
            if (b !== source) {
              source.recycle()
            }
            b
          } else {
            source
          }

        }
      }
    )
    .into(target)

  // The caller should keep this Target referenced until loading ends, since Picasso holds targets
  // only weakly.
  return target
}
