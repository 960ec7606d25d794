/*
 * Creates an EGL window surface from a SurfaceTexture. On release it also frees the attached
 * Android Surface, but only when that surface is flagged as owned.
 */
package app.egl

import android.graphics.SurfaceTexture
import android.view.Surface
import jd.EglCore

open class SurfaceTextureEglSurface(eglCore: EglCore, surfaceTexture: SurfaceTexture) : EglSurfaceBase(eglCore,
    eglCore.createWindowSurface(surfaceTexture)
) {
    var ownsSurface: Boolean = false
    var outputSurface: Surface? = null

    override fun release() {
        super.release()

        // When ownsSurface is false, outputSurface is neither released nor cleared.
        if (this.ownsSurface) {
            outputSurface?.release()
            outputSurface = null
        }
    }
}
