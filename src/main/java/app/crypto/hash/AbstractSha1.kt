/*
 * Fixes the block size and digest length in bytes for SHA-1 implementations.
 */
package app.crypto.hash

abstract class AbstractSha1 : HashFunction {
    override val blockSize = 64
    val digestLength = 20
}
