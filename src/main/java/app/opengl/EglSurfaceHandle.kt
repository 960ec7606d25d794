/*
 * Wraps a nullable EGLSurface so two wrappers compare equal, hash alike and print alike when their
 * native handles are equal; a null handle hashes to 0.
 */
package app.opengl

import android.opengl.EGLSurface

class EglSurfaceHandle(
    val handle: EGLSurface?
    ){
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if(other !is EglSurfaceHandle) return false
            if (handle != other.handle) return false
            return true
        }
        override fun hashCode(): Int {
            return handle?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "EglSurface(native=$handle)"
        }
    }
