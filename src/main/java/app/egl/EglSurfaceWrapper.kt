/*
 * Pairs an EGL surface handle with its EglCore, exposing size queries, a current-surface check and
 * a release that leaves no surface behind.
 */
package app.egl

import app.opengl.EglConstants
import app.opengl.EglSurfaceHandle
import jd.EglCore

open class EglSurfaceWrapper(
    var core: EglCore,
    var surface: EglSurfaceHandle
) {
    var cachedWidth: Int
        private set
    var cachedHeight: Int
        private set

    /**
     * Returns the cached width only when it is zero or more. With the initial -1, every read asks
     * EGL again.
     */
    val width: Int
        get() {
            if (this.cachedWidth < 0) {
                return this.core.querySurface(this.surface, EglConstants.width)
            }
            return this.cachedWidth
        }

    val height: Int
        get() {
            if (this.cachedHeight < 0) {
                return this.core.querySurface(this.surface, EglConstants.height)
            }
            return this.cachedHeight
        }

    init {
        this.cachedWidth = -1
        this.cachedHeight = -1
    }

    val isCurrent: Boolean
        get() = this.core.isCurrent(this.surface)

    fun makeCurrent() {
        this.core.makeCurrent(this.surface)
    }

    open fun release() {
        this.core.releaseSurface(this.surface)
        // Swapping in noSurface and resetting both sizes to -1 leaves the wrapper pointing at no
        // surface after release.
        this.surface = EglConstants.noSurface
        this.cachedHeight = -1
        this.cachedWidth = -1
    }
}
