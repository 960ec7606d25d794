/*
 * Owns one OpenGL ES 2.0 texture name, either generated here or adopted from a given id, and ties
 * it to a texture unit and a target. Only a generated texture is configured, inside
 * initialize(this), with filters and clamp wrapping taken from GlConstants. unbind resets the
 * active unit to GlConstants.texture0.
 */
package app.texture

import android.opengl.GLES20
import app.opengl.GlConstants
import app.push2.GlBindable
import app.push2.GlErrorChecker
import app.push2.initialize

class GlTexture(
  private val unit: Int,
  val target: Int,
  id: Int?,
  val width: Int?,
  val height: Int?,
  val format: Int?,
  internalFormat: Int?,
  val type: Int?
) : GlBindable {
  // Generates a new texture name unless an existing one is given
  val textureId: Int = id ?: IntArray(1).let { textures ->
    GLES20.glGenTextures(1, textures, 0)
    GlErrorChecker.checkGlError("glGenTextures")
    textures[0]
  }

  init {
    // An adopted id gets no storage or parameter calls here.
    if (id == null) {
      initialize(this) {
        if (width != null && height != null && format != null && internalFormat != null && type != null) {
          // Passing null pixel data allocates storage without uploading pixels; if any size or
          // format argument is missing, no storage is allocated.
          GLES20.glTexImage2D(target, 0, internalFormat, width, height, 0, format, type, null)
        }
        GLES20.glTexParameterf(target, GlConstants.textureMinFilter, GlConstants.nearestFloat)
        GLES20.glTexParameterf(target, GlConstants.textureMagFilter, GlConstants.linearFloat)
        GLES20.glTexParameteri(target, GlConstants.textureWrapS, GlConstants.clampToEdge)
        GLES20.glTexParameteri(target, GlConstants.textureWrapT, GlConstants.clampToEdge)
        GlErrorChecker.checkGlError("glTexParameter")
      }
    }
  }

  /**
   * Secondary constructor with no preallocated storage; unit and target default to
   * GlConstants.texture0 and texture2d.
   */
  @JvmOverloads
  constructor(
    unit: Int = GlConstants.texture0,
    target: Int = GlConstants.texture2d,
    id: Int? = null
  ) : this(unit, target, id, null, null, null, null, null)

  override fun unbind() {
    GLES20.glBindTexture(target, 0)
    GLES20.glActiveTexture(GlConstants.texture0)
    GlErrorChecker.checkGlError("unbind")
  }

  override fun bind() {
    // glBindTexture attaches to the active unit, so the unit has to be selected first.
    GLES20.glActiveTexture(unit)
    GLES20.glBindTexture(target, textureId)
    GlErrorChecker.checkGlError("bind")
  }

  fun delete() {
    val textures = intArrayOf(textureId)
    GLES20.glDeleteTextures(1, textures, 0)
  }
}
