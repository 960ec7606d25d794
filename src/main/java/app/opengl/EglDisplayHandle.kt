/*
 * Wraps a nullable EGLDisplay so two wrappers compare equal, hash alike and print alike when their
 * native handles are equal; a null handle hashes to 0.
 */
package app.opengl

import android.opengl.EGLDisplay

class EglDisplayHandle(
    val handle: EGLDisplay?
    ){
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if(other !is EglDisplayHandle) return false
            if (handle != other.handle) return false
            return true
        }
        override fun hashCode(): Int {
            return handle?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "EglDisplay(native=$handle)"
        }
    }
