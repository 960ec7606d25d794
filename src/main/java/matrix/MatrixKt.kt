/*
 * Checks that a FloatArray holds exactly 16 values, throwing otherwise, then applies setIdentity
 * and returns the same array.
 */
package matrix

import app.opengl.setIdentity

fun FloatArray.validateMatrix() {
    if (size != 16) {
        throw RuntimeException("Need a 16 values matrix.")
    }
}

/**
 * Validates, prepares and initializes the matrix.
 */
fun FloatArray.prepareMatrix(): FloatArray {
    validateMatrix()
    setIdentity(this)
    return this
}
