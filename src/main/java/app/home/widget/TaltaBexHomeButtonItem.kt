/*
 * A home button styled from TaltaBex.MetaData: title, colors and an icon fetched by URL through
 * Picasso. populateButton sets the text and colors first, then suspends in loadIcon until the
 * bitmap arrives or the load fails. A failure leaves the icon unset. loadIcon turns Picasso's
 * Target callbacks into a cancellable coroutine and cancels the Picasso request if that coroutine
 * is cancelled.
 */
package app.home.widget

import com.jakewharton.rxrelay2.Relay
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import app.ext.dpToPx
import app.taltabex.domain.TaltaBex
import app.image.loadUri
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.internal.disposables.DisposableContainer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class TaltaBexHomeButtonItem(
    private val taltaBexMetaData: TaltaBex.MetaData,
    private val id: Long,
    clickRelay: Relay<Unit>, disposableScope: DisposableContainer
) : AbstractHomeButtonItem(clickRelay, disposableScope) {
    override suspend fun populateButton(button: MaterialButton) {
        with(button) {
            text = taltaBexMetaData.title
            setTextColor(taltaBexMetaData.titleColor)
            background = ColorDrawable(taltaBexMetaData.titleBackgroundColor)
            // The icon is only set after the suspension returns a bitmap, so a failed load keeps
            // the button as text only.
            loadIcon(taltaBexMetaData.iconUrl, this)?.let { icon = BitmapDrawable(button.resources, it) }
        }
    }

    override fun getId(): Long = id

    suspend fun loadIcon(url: String, button: MaterialButton): Bitmap? = suspendCancellableCoroutine { cont ->
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                cont.resume(bitmap)
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                logger.error { "Failed to load bitmap from $url" }
                cont.resume(null)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

            // Equality is by identity, so cancelRequest in invokeOnCancellation refers to this
            // exact target object.
            override fun equals(other: Any?): Boolean {
                return other is Target && other === this
            }

            override fun hashCode(): Int = button.hashCode()
        }

        // An unparsable URL returns without resuming the continuation
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return@suspendCancellableCoroutine
        }


        // This is registered before the load starts, so a cancellation that arrives mid-request
        // still reaches Picasso.
        cont.invokeOnCancellation { Picasso.get().cancelRequest(target) }

        // 32 dp is converted to pixels and used for both width and height, so the requested icon
        // is square.
        val iconSize = button.resources.dpToPx(32f).toInt()
        target.loadUri(uri, dimensionsPx = iconSize to iconSize, useCache = false)
    }
}
