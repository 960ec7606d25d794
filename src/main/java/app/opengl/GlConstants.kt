/*
 * Re-exports GLES enum values from GLES30, GLES31 and GLES11Ext as top-level constants in the
 * types their callers use. Most become UInt; the true, false, viewport and clamp-to-edge values
 * stay Int, and the two filter modes become Float.
 */
package app.opengl

import android.opengl.GLES11Ext
import android.opengl.GLES30
import android.opengl.GLES31

val glTrue = GLES30.GL_TRUE

/**
 * GL enum values are non-negative, so toUInt keeps each number unchanged and only changes its
 * Kotlin type.
 */
val glShaderStorageBuffer = GLES31.GL_SHADER_STORAGE_BUFFER.toUInt()

val glViewport = GLES30.GL_VIEWPORT

val glFalse = GLES30.GL_FALSE

val glUnsignedByte = GLES30.GL_UNSIGNED_BYTE.toUInt()

val glFloat = GLES30.GL_FLOAT.toUInt()

val glRgba = GLES30.GL_RGBA.toUInt()

val glTriangles = GLES30.GL_TRIANGLES.toUInt()

val glTriangleFan = GLES30.GL_TRIANGLE_FAN.toUInt()

val glTexture0 = GLES30.GL_TEXTURE0.toUInt()

val glTriangleStrip = GLES30.GL_TRIANGLE_STRIP.toUInt()

/**
 * The external-OES texture target is an extension value, so it is read from GLES11Ext rather than
 * GLES30.
 */
val glTextureExternalOes = GLES11Ext.GL_TEXTURE_EXTERNAL_OES.toUInt()

val glTextureMinFilter = GLES30.GL_TEXTURE_MIN_FILTER.toUInt()

val glTextureMagFilter = GLES30.GL_TEXTURE_MAG_FILTER.toUInt()

val glTextureWrapS = GLES30.GL_TEXTURE_WRAP_S.toUInt()

val glTextureWrapT = GLES30.GL_TEXTURE_WRAP_T.toUInt()

val glClampToEdge = GLES30.GL_CLAMP_TO_EDGE

/**
 * The enum number converted to Float; integers this small convert exactly, so the value stays the
 * same.
 */
val glNearestFloat = GLES30.GL_NEAREST.toFloat()

val glLinearFloat = GLES30.GL_LINEAR.toFloat()

val glFramebuffer = GLES30.GL_FRAMEBUFFER.toUInt()

val glFramebufferComplete = GLES30.GL_FRAMEBUFFER_COMPLETE.toUInt()

val glColorAttachment0 = GLES30.GL_COLOR_ATTACHMENT0.toUInt()

val glCompileStatus = GLES31.GL_COMPILE_STATUS.toUInt()

val glLinkStatus = GLES31.GL_LINK_STATUS.toUInt()

val glVertexShader = GLES31.GL_VERTEX_SHADER.toUInt()

val glFragmentShader = GLES31.GL_FRAGMENT_SHADER.toUInt()
