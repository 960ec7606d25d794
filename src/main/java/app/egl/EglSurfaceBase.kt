/*
 * Abstract EglSurface subtype that adds nothing and only forwards core and handle.
 */
package app.egl

import app.opengl.EglSurfaceHandle
import jd.EglCore

abstract class EglSurfaceBase(eglCore: EglCore, eglSurface: EglSurfaceHandle) : EglSurface(eglCore, eglSurface)
