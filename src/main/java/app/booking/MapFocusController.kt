/*
 * Moves the map camera onto a list of points and repeats that move whenever the map padding
 * changes. focusOn stores a new target and applies it at once. updatePadding records the four
 * padding values and reapplies the stored target when any of them differs. The pending target is
 * kept after it is applied, so each padding change refocuses on the latest points. The map is read
 * through a function, so a null map skips the camera move.
 */
package app.booking

import android.content.Context
import app.map5.focusCamera
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

class MapFocusController(private val map: () -> GoogleMap?, private val context: Context) {

    data class FocusTarget(val points: List<LatLng>, val animateCamera: Boolean)

    private var pendingTarget: FocusTarget? = null

    /** Changing the focus must be retriggered when the padding of the map view changes. */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0

    /**
     * Points of the target last applied, recorded whether or not a map was available.
     */
    private var appliedPoints: List<LatLng>? = null

    /**
     * Focus on the (route) points. The focus is (re-)applied when the map padding changes.
     */
    fun focusOn(focusPoints: List<LatLng>, animateCamera: Boolean) {
        // Points equal to those already applied are skipped even when only the animate flag
        // differs.
        if (appliedPoints != focusPoints) {
            val newTarget = FocusTarget(focusPoints, animateCamera)
            if (pendingTarget != newTarget) {
                pendingTarget = newTarget
                applyFocus()
            }
        }
    }

    fun applyFocus() {
        pendingTarget?.let { target ->
            appliedPoints = target.points
            LazyUnitProvider.lazyUnit.debug { ">> Change map focus. latlng bounds: $appliedPoints" }
            map()?.focusCamera(target.points, context, null, target.animateCamera)
        }
    }

    fun updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
        var changed = false
        if (left != paddingLeft) {
            paddingLeft = left
            changed = true
        }
        if (top != paddingTop) {
            paddingTop = top
            changed = true
        }
        if (right != paddingRight) {
            paddingRight = right
            changed = true
        }
        if (bottom != paddingBottom) {
            paddingBottom = bottom
            changed = true
        }
        if (changed) {
            LazyUnitProvider.lazyUnit.debug { "Map padding changed: l:$left, t:$top, r:$right, b:$bottom" }
            applyFocus()
        }
    }
}
