/*
 * Wraps Picasso to load images from URLs or URIs into ImageViews and Targets, with a few bitmap
 * and drawable helpers beside it. Most loaders build a RequestCreator from Picasso.get(), add
 * optional sizing, scaling, cache, tag, placeholder and error settings, then call into(). Some of
 * them bridge Picasso's Callback to an ImageLoadListener. applyOptions is the shared option step
 * for loadImageWithCallback and loadUri, while loadUrl, loadAligned and loadScaledToHeight set
 * their options inline. Requests tagged through applyOptions can later be cancelled with
 * cancelByTag, and any request bound to a view can be cancelled with cancelForView.
 */
package app.image

import affiliate.image.ImageResource
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import mu.KLogger
import mu.KotlinLogging

/**
 * Shared by this file's functions; only the failure path of loadImageWithCallback writes to it.
 */
val logger: KLogger = KotlinLogging.logger { }

fun Bitmap.addBorder(borderSize: Int, borderColor: Int, resources: Resources): Bitmap {
    // The new bitmap is larger by borderSize on every side, so a 100x100 source with borderSize 5
    // gives 110x110; config!! throws when the source has no known config.
    val newBitmap = Bitmap.createBitmap(width + borderSize * 2, height + borderSize * 2, config!!)
    val canvas = Canvas(newBitmap)
    // Fills the whole canvas with the border color at alpha 76 of 255; the source drawn next
    // covers everything except the outer borderSize band.
    canvas.drawColor(ColorUtils.setAlphaComponent(borderColor, 76))
    canvas.drawBitmap(this, borderSize.toFloat(), borderSize.toFloat(), null)
    // Rounds the bordered bitmap with a radius of 0.16 of its width (17.6 px for 110 wide) and
    // converts it back, so the caller gets a new bitmap and the receiver is left unchanged.
    return androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(resources, newBitmap).apply {
        setAntiAlias(true)
        setCornerRadius(newBitmap.width * 0.16F)
    }.toBitmap()
}

fun cancelByTag(tag: Any) {
    // Cancels every pending request carrying this tag, such as those tagged through the tag
    // parameter of applyOptions.
    Picasso.get().cancelTag(tag)
}

fun ImageView.cancelForView() {
    Picasso.get().cancelRequest(this)
}

/**
 * Gets a drawable resource and provides a chance for various customizations.
 * @param resId the resource id of the desired drawable
 * @param tintColor the tint color to apply to the drawable if desired
 * @param alphaInt the alpha 0-255. Defaults to 255 (not transparent)
 * @return the drawable with the desired customizations
 */
fun Context.getTintedDrawable(resId: Int, tintColor: Int? = null, alphaInt: Int = 255): Drawable {
    // Get alpha as a clamped value
    val alphaClamped = alphaInt.coerceIn(0, 255)
    // Throws NullPointerException when ContextCompat.getDrawable yields null for resId.
    val drawable = ContextCompat.getDrawable(this, resId)!!
    // mutate() gives this drawable its own state, so the tint and alpha below do not spread to
    // other drawables loaded from the same resource.
    val tintedOutDrawable = drawable.mutate()

    // Apply the drawable tint if we have one
    if (tintColor != null) tintedOutDrawable.setTint(tintColor)

    // Set the drawable transparency
    tintedOutDrawable.alpha = alphaClamped

    return tintedOutDrawable
}

/**
 * Load the given image url into an ImageView as a circle (diameter is imageDiameterDp).
 */
fun ImageView.loadCircleImage(
        imageUrl: String,
        imageDiameterDp: Int,
        defaultDrawableResId: Int? = null,
        errorDrawableResId: Int? = null
) {
    val creator = Picasso.get().load(imageUrl)
    // imageDiameterDp is used as a dimension resource id and converted to pixels, and that one
    // size becomes both the width and the height.
    val imageSize = resources.getDimensionPixelSize(imageDiameterDp)
    // Picasso runs custom transformations such as PoiApi after its own resize, so PoiApi receives
    // the imageSize by imageSize bitmap.
    creator.transform(PoiApi())
    creator.resize(imageSize, imageSize)
    defaultDrawableResId?.let { creator.placeholder(it) }
    errorDrawableResId?.let { creator.error(it) }
    creator.into(this)
}

/**
 * Loads an image from a given URL into an ImageView, with many optional parameters
 */
@st.e_2
fun ImageView.loadImageWithCallback(
        url: String?,
        dimensionsPx: Pair<Int, Int>? = null,
        centerCrop: Boolean = false,
        centerInside: Boolean = false,
        useCache: Boolean = true,
        tag: Any? = null,
        defaultDrawableResId: Int? = null,
        errorDrawableResId: Int? = null,
        listener: ImageLoadListener? = null,
        errorDrawable: Drawable? = null
){
    // A null url ends here, with nothing loaded, the view left unchanged and the listener never
    // called.
    url?:return
    val creator = Picasso.get().load(url)
    // errorDrawable fills only the errorDrawable slot; no placeholder drawable is passed
    applyOptions(
            creator,
            dimensionsPx,
            centerCrop,
            centerInside,
            useCache,
            tag,
            defaultDrawableResId,
            errorDrawableResId,
            null,
            errorDrawable)

    // Failures are logged with the url before being passed on; with a null listener the callback
    // only logs.
    creator.into(this, object : Callback {
        override fun onSuccess() {
            listener?.onSuccess()
        }

        override fun onError(exception: Exception) {
            logger.error("ImageUtils loadImage onError callback. Failed to load image at $url", exception)
            listener?.onError(exception)
        }
    })
}

/**
 * Applies each non-null or enabled option to the given creator in place and returns that same
 * creator for chaining. Picasso does not accept centerCrop together with centerInside, and
 * centerCrop without resize fails when the request is built, so a caller setting centerCrop also
 * passes dimensionsPx. Picasso also refuses a second placeholder or error image, so only one of
 * the resource-id and Drawable forms of each is passed.
 */
fun applyOptions(
        requestCreator: RequestCreator,
        dimensionsPx: Pair<Int, Int>? = null,
        centerCrop: Boolean = false,
        centerInside: Boolean = false,
        useCache: Boolean = true,
        tag: Any? = null,
        defaultDrawableResId: Int? = null,
        errorDrawableResId: Int? = null,
        defaultDrawable: Drawable? = null,
        errorDrawable: Drawable? = null
): RequestCreator {

    dimensionsPx?.let { requestCreator.resize(it.first, it.second) }

    if (centerCrop) requestCreator.centerCrop()

    if (centerInside) requestCreator.centerInside()

    if (!useCache) {
        // With useCache false, neither the disk cache nor the memory cache is read or written, so
        // each load fetches the image again.
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
    }

    // This tag is what cancelByTag matches.
    tag?.let { requestCreator.tag(it) }

    defaultDrawableResId?.let { requestCreator.placeholder(it) }

    defaultDrawable?.let { requestCreator.placeholder(it) }

    errorDrawableResId?.let { requestCreator.error(it) }

    errorDrawable?.let { requestCreator.error(it) }

    return requestCreator
}

fun Target.loadUri(
        imageUrl: Uri,
        dimensionsPx: Pair<Int, Int>? = null,
        centerCrop: Boolean = false,
        centerInside: Boolean = false,
        useCache: Boolean = true,
        tag: Any? = null,
        defaultDrawableResId: Int? = null,
        errorDrawableResId: Int? = null,
        defaultDrawable: Drawable? = null,
        errorDrawable: Drawable? = null
){

    // Same option handling as loadImageWithCallback, but the result goes to a Target, whose own
    // callbacks receive the bitmap or the failure.
    val creator = applyOptions(
            Picasso.get().load(imageUrl),
            dimensionsPx,
            centerCrop,
            centerInside,
            useCache,
            tag,
            defaultDrawableResId,
            errorDrawableResId,
            defaultDrawable,
            errorDrawable)

    creator.into(this)
}

fun ImageView.setResourceImage(imageResource: ImageResource, listener: ImageLoadListener? = null) {
    // fallback is used as a drawable resource id and loaded up front; it becomes the error image
    // when a url exists, and the image itself otherwise.
    val drawable = ContextCompat.getDrawable(context, imageResource.fallback)
    when {
        imageResource.url != null -> {
            loadUrl(imageResource.url, errorDrawable = drawable, listener = listener)
        }
        else -> setImageDrawable(drawable)
    }
}

/**
 * Set the center of the image to be the focus point
 */
fun ImageView.loadUrl(imageUrl: String?, defaultDrawable: Drawable? = null, errorDrawable: Drawable? = null, listener: ImageLoadListener? = null) {
    // Null and blank urls both become null, because Picasso throws on an empty or whitespace path
    // but accepts null and then shows only the placeholder.
    val url = imageUrl.takeIf { !imageUrl.isNullOrBlank() }
    // fit() waits for the view's measured size and resizes to it, and centerInside keeps the whole
    // image visible within those bounds.
    val creator = Picasso.get()
            .load(url)
            .fit()
            .centerInside()
    defaultDrawable?.let { creator.placeholder(it) }
    errorDrawable?.let { creator.error(it) }

    // Without a listener, no Callback is registered at all.
    if (listener == null)
        creator.into(this)
    else
        creator.into(this, object : Callback {
            override fun onSuccess() {
                listener.onSuccess()
            }

            override fun onError(exception: Exception) {
                listener.onError(exception)
            }
        })
}

fun ImageView.loadAligned(imageUrl: String?, alignGravity: Int = Gravity.CENTER,defaultDrawable: Drawable? = null, errorDrawable: Drawable? = null, listener: ImageLoadListener? = null) {

    val url = imageUrl.takeIf { !imageUrl.isNullOrBlank() }
    // centerCrop(alignGravity) fills the view and crops the rest, keeping the side named by the
    // gravity; for example, Gravity.TOP keeps the top of a tall image.
    val creator = Picasso.get()
            .load(url)
            .fit()
            .centerCrop(alignGravity)
    defaultDrawable?.let { creator.placeholder(it) }
    errorDrawable?.let { creator.error(it) }

    if (listener == null)
        creator.into(this)
    else
        creator.into(this, object : Callback {
            override fun onSuccess() {
                listener.onSuccess()
            }

            override fun onError(exception: Exception) {
                listener.onError(exception)
            }

        })

}

/**
 * Load the given image url into an ImageView. And scale the image to the given height
 */
fun ImageView.loadScaledToHeight(imageUrl: String?, targetHeight: Int, defaultDrawable: Drawable? = null, errorDrawable: Drawable? = null, listener: ImageLoadListener? = null) {

    val url = imageUrl.takeIf { !imageUrl.isNullOrBlank() }
    val desiredWidth : Transformation = object : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            // Width follows the aspect ratio: a 400x200 source with targetHeight 100 gives 400 /
            // 200.0 * 100 = 200 pixels wide.
            val targetWidth = (source.width / source.height.toDouble() * targetHeight).toInt() // Maintain aspect ratio
            val result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
            // Picasso's Transformation contract requires recycling the source when a new bitmap is
            // returned, but recycling it when it is itself the result would destroy the returned
            // image.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle()
            }
            return result
        }
        // The key becomes part of Picasso's cache key, so results for different target heights are
        // cached separately.
        override fun key(): String = "desiredWidth from targetHeight=$targetHeight"
    }

    // No fit or resize is set, so the decoded image is scaled only by desiredWidth.
    val creator = Picasso.get()
            .load(url)
            .transform(desiredWidth)

    defaultDrawable?.let { creator.placeholder(it) }
    errorDrawable?.let { creator.error(it) }

    if (listener == null)
        creator.into(this)
    else
        creator.into(this, object : Callback {
            override fun onSuccess() {
                listener.onSuccess()
            }

            override fun onError(exception: Exception) {
                listener.onError(exception)
            }

        })

}
