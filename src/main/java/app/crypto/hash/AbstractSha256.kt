/*
 * Fixes the block size and digest length in bytes for SHA-256 implementations.
 */
package app.crypto.hash

abstract class AbstractSha256 : HashFunction {
    override val blockSize = 64
    val digestLength = 32
}
