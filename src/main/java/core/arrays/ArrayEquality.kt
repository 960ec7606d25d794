/*
 * Static, Java-callable wrappers around java.util.Arrays.equals for short, int, byte and long
 * arrays. Two null arrays compare equal, a null and a non-null array compare unequal, and
 * otherwise equal length and elementwise equality decide.
 */
package core.arrays

import java.util.Arrays

open class ArrayEquality : ArrayUtilsBase() {

    companion object {

        @JvmStatic
        fun shortArraysEqual(array1: ShortArray?, array2: ShortArray?): Boolean {
            return Arrays.equals(array1, array2)
        }

        @JvmStatic
        fun intArraysEqual(array1: IntArray?, array2: IntArray?): Boolean {
            return Arrays.equals(array1, array2)
        }

        @JvmStatic
        fun byteArraysEqual(array1: ByteArray?, array2: ByteArray?): Boolean {
            return Arrays.equals(array1, array2)
        }

        @JvmStatic
        fun longArraysEqual(array1: LongArray?, array2: LongArray?): Boolean {
            return Arrays.equals(array1, array2)
        }
    }
}
