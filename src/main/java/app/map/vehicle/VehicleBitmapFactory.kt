/*
 * Builds map marker bitmaps for a vehicle, taking the color and icon choice from the injected
 * resolver. The marker is built in three steps. First, a tinted stroke drawable is drawn with a
 * white ring and a color-filled inner circle. Second, the resolved icon is rendered into a square
 * that fits inside that circle. Third, the two are merged and both intermediate bitmaps are
 * recycled. Icons are rendered by kind: local drawables tinted white, remote images loaded through
 * Picasso and scaled to keep their aspect ratio, or bold text centered in the square. A separate
 * method draws a radial glow in the vehicle color.
 */
package app.map.vehicle

import androidx.core.content.ContextCompat
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import app.ext.dpToPx
import app.image.center
import app.image.measureTextSize
import app.image.mergeBitmaps
import app.image.toBitmap
import app.map.vehicle.VehicleIconResolver.VehicleIcon
import app.res.ImageIds
import app.norretor.model.Vehicle
import com.squareup.picasso.Picasso
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.sqrt

/**
 * Creates bitmaps for vehicle markers.
 *
 * Delegates to a [VehicleIconResolver] to obtain the vehicle icon and uses it
 * to compose a composite bitmap onto a colored base circle.
 */
class VehicleBitmapFactory(val vehicleIconResolver: VehicleIconResolver) {

    /**
     * Suspends because the foreground may be fetched over the network; base and foreground use the
     * same inner diameter, so the icon lands inside the colored circle.
     */
    suspend fun createMergedVehicleIconBitmap(
        context: ContextThemeWrapper,
        vehicle: Vehicle,
        innerCircleDiameterPx: Int,
        strokeIconRes: Int = ImageIds.logoRes
    ): Bitmap {

        val bitmapBase = createBaseCircleBitmap(context, vehicle, innerCircleDiameterPx, strokeIconRes)
        val bitmapVehicle = createVehicleForegroundBitmap(context, vehicle, innerCircleDiameterPx)
        val result = mergeBitmaps(bitmapVehicle, bitmapBase)

        // Both intermediates are recycled right after merging, so neither may be kept or drawn
        // again; only the merged bitmap leaves this method.
        bitmapBase.recycle()
        bitmapVehicle.recycle()

        return result
    }

    /**
     * Creates the base circle bitmap: the tinted stroke icon with a white ring
     * around a colored inner circle.
     * The color is obtained from the [VehicleIconResolver].
     */
    fun createBaseCircleBitmap(
        context: ContextThemeWrapper,
        vehicle: Vehicle,
        innerCircleDiameterPx: Int,
        strokeIconRes: Int = ImageIds.bannerRes
    ): Bitmap {
        val color = vehicleIconResolver.colorFor(context, vehicle)
        val strokeWidthPx = context.resources.dpToPx(1f)
        // The canvas is twice the ring-included diameter; e.g. an inner diameter of 40 px and a 3
        // px stroke give (40 + 6) * 2 = 92 px square.
        val strokeDiameter = ((innerCircleDiameterPx + strokeWidthPx * 2) * 2).toInt()
        val strokeRect = Rect(0, 0, strokeDiameter, strokeDiameter)
        val outerRingDrawable = ContextCompat.getDrawable(context, strokeIconRes)!!.apply { setTint(color) }
        val bitmap = outerRingDrawable.toBitmap(strokeRect)
        val canvas = Canvas(bitmap)
        val center = canvas.center

        // The white disk is drawn first and the colored disk over it, so only a thin band shows
        // white; with 40 px and 3 px the radii are 21.5 and 20.
        canvas.drawCircle(center.x, center.y, ((strokeWidthPx + innerCircleDiameterPx) / 2f), Paint().apply {
            style = Paint.Style.FILL
            this.color = 0xFFFFFFFF.toInt()
        })
        canvas.drawCircle(center.x, center.y, (innerCircleDiameterPx / 2f), Paint().apply {
            style = Paint.Style.FILL
            this.color = color
        })

        return bitmap
    }

    /**
     * Creates the vehicle foreground bitmap: the resolved vehicle image or text icon.
     */
    suspend fun createVehicleForegroundBitmap(
        context: ContextThemeWrapper,
        vehicle: Vehicle,
        circleDiameterPx: Int
    ): Bitmap {
        // Two dp of padding per side are removed, and dividing by √2 makes the square's diagonal
        // equal the padded diameter so it fits in the circle; e.g. 48 px minus 8 px gives 40, then
        // 28 px per side.
        val innerSize = (circleDiameterPx - (context.resources.dpToPx(2f)) * 2)
        val foreground = vehicleIconResolver.resolve(context, vehicle).toBitmap(
            sideLength = (innerSize / sqrt(2f)).toInt(),
            context = context
        )
        return foreground
    }

    /**
     * Fills a disk that fades from the vehicle color at the center to transparent at the rim;
     * pixels outside the disk stay transparent because a new ARGB_8888 bitmap starts cleared.
     */
    fun createHighlightBitmap(
        context: ContextThemeWrapper,
        circleHighlightDiameterPx: Int,
        vehicle: Vehicle
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            circleHighlightDiameterPx,
            circleHighlightDiameterPx,
            ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val center = canvas.center
        val centerX = center.x
        val centerY = center.y
        val radius = circleHighlightDiameterPx / 2f
        val paint = Paint().apply {
            shader = RadialGradient(
                center.x,
                center.y,
                radius,
                vehicleIconResolver.colorFor(context, vehicle),
                0, // Transparent
                Shader.TileMode.CLAMP
            )
        }

        canvas.drawCircle(centerX, centerY, radius, paint)

        return bitmap
    }

    /**
     * Converts a [VehicleIcon] to a [Bitmap] of the given square side length.
     */
    private suspend fun VehicleIcon.toBitmap(sideLength: Int, context: ContextThemeWrapper): Bitmap {
        val bitmap: Bitmap = when (this) {
            is VehicleIcon.Icon -> {
                // Local drawables are tinted white and rasterized on the default dispatcher rather
                // than the caller's thread.
                withContext(Dispatchers.Default) {
                    val drawable = ContextCompat.getDrawable(context, this@toBitmap.iconRes)!!
                    drawable.setTint(Color.WHITE)
                    drawable.toBitmap(sideLength)
                }
            }

            is VehicleIcon.RemoteIcon -> {
                // Picasso's synchronous get blocks on the network, so it runs on the IO
                // dispatcher; an IOException falls back to an empty text icon, which is then
                // scaled like a loaded image.
                withContext(Dispatchers.IO) {
                    val bitmapResult = try {
                        Picasso.get().load(url).get()
                    } catch (exception: IOException) {
                        logger.error(exception) { "An error occurred while loading vehicle icon with url $url. Using an empty text icon instead as fallback." }
                        VehicleIcon.Text("", 0).toBitmap(sideLength, context)
                    }

                    val originalWidth = bitmapResult.width.toFloat()
                    // A zero height becomes 1 so the aspect ratio never divides by zero.
                    val originalHeight = if (bitmapResult.height > 0) bitmapResult.height.toFloat() else 1f
                    val aspectRatio = originalWidth / originalHeight

                    // The longer side is scaled to sideLength and the other follows the ratio;
                    // e.g. 100x200 at side 28 gives aspect 0.5 and a 14x28 result.
                    if (aspectRatio <= 1f) { // Taller than or square
                        Bitmap.createScaledBitmap(
                            bitmapResult,
                            (sideLength * aspectRatio).toInt(),
                            sideLength,
                            true
                        )
                    } else { // Wider than tall
                        Bitmap.createScaledBitmap(
                            bitmapResult,
                            sideLength,
                            (sideLength / aspectRatio).toInt(),
                            true
                        )
                    }
                }
            }

            is VehicleIcon.Text -> {
                withContext(Dispatchers.Default) {
                    val availableSpace = Rect(0, 0, sideLength, sideLength)

                    val boldTypeface = Typeface.DEFAULT_BOLD
                    // The same bold typeface goes to size measurement and to the drawing paint, so
                    // the measured size matches what is drawn.
                    val finalTextSize = label.measureTextSize(availableSpace, boldTypeface, 2, Paint())

                    // Create the bitmap canvas
                    val bitmap = Bitmap.createBitmap(sideLength, sideLength, ARGB_8888)
                    val canvas = Canvas(bitmap)

                    // Set up paint with the determined bold typeface
                    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = this@toBitmap.textColor
                        typeface = boldTypeface
                        textSize = finalTextSize
                    }

                    // Calculate final position to center the text
                    val textBounds = Rect()
                    textPaint.getTextBounds(label, 0, label.length, textBounds)
                    // Centering uses the label's tight bounds: x splits the spare width and later
                    // subtracts the left bearing, and y is shifted by the bounds' bottom so the
                    // glyph box sits vertically centered.
                    val x = (bitmap.width - textBounds.width()) / 2
                    val y = (bitmap.height + textBounds.height()) / 2

                    // Adjust y-coordinate to account for text baseline
                    val adjustedY = y - textBounds.bottom

                    // Draw the text onto the canvas
                    canvas.drawText(label, (x - textBounds.left).toFloat(), adjustedY.toFloat(), textPaint)
                    bitmap
                }
            }
        }

        return bitmap
    }

}
