/*
 * Wraps android.opengl and JDK helpers for GL error text, hex formatting, matrix copying and an
 * in-place identity reset starting at offset 0.
 */
package app.opengl

import android.opengl.GLU
import android.opengl.Matrix

fun errorString(errCode: Int): String = GLU.gluErrorString(errCode)

fun toHexString2(value: Int): String = Integer.toHexString(value)

fun copyMatrix(matrix: FloatArray): FloatArray{
    return matrix.clone()
}

fun setIdentity(matrix: FloatArray) {
    Matrix.setIdentityM(matrix, 0)
}
