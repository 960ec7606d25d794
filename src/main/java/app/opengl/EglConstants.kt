/*
 * Collects EGL values as top-level constants: three null handles wrap the EGL14 sentinels in this
 * package's handle types, and the rest are plain Int attribute keys and values, some read from
 * EGL14 and some written as hex literals.
 */
package app.opengl

import android.opengl.EGL14

val noContext = EglContextHandle(EGL14.EGL_NO_CONTEXT)

val noDisplay = EglDisplayHandle(EGL14.EGL_NO_DISPLAY)

val noSurface = EglSurfaceHandle(EGL14.EGL_NO_SURFACE)

val success = 0x3000

val none = EGL14.EGL_NONE

val width = 0x3057

val height = 0x3056

val readSurface = 0x305A

val drawSurface = 0x3059

val surfaceType = EGL14.EGL_SURFACE_TYPE

val renderableType = EGL14.EGL_RENDERABLE_TYPE

val contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION

val es2Bit = EGL14.EGL_OPENGL_ES2_BIT

val es3Bit = 0x40

val pbufferBit = EGL14.EGL_PBUFFER_BIT

val alphaSize = EGL14.EGL_ALPHA_SIZE

val greenSize = EGL14.EGL_GREEN_SIZE

val redSize = EGL14.EGL_RED_SIZE

val blueSize = EGL14.EGL_BLUE_SIZE

val es2Version = 2
