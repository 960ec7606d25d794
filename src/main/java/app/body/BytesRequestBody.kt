/*
 * Exposes a fixed byte array and its size, computed once at construction.
 */
package app.body

import X4.j_2

class BytesRequestBody(private val bytes: ByteArray) : j_2.a_2() {

    private val length: Long = bytes.size.toLong()

    override fun a(): Long? {
        return length
    }

    override fun d(): ByteArray {
        return bytes
    }
}
