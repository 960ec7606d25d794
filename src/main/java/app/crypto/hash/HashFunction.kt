/*
 * A streaming hash: bytes go in through update, and digest2 returns the result; blockSize drives
 * HMAC key normalization.
 */
package app.crypto.hash

interface HashFunction {
    fun update(input: ByteArray, offset: Int = 0, length: Int = input.size - offset)
    fun digest2(): ByteArray
    val blockSize: Int
}
