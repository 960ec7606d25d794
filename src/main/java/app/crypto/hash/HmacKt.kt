package app.crypto.hash

import kotlin.experimental.xor

private const val INNER_PAD: Byte = 0x36
private const val OUTER_PAD: Byte = 0x5C

/**
 * Compute the Hashed Message Authentication Code (HMAC) of [message] using [key] and the specified [hash function][hashSupplier].
 */
fun hmacFromSupplier(key: ByteArray, message: ByteArray, hashSupplier: () -> HashFunction) =
        hmac(key, message, hashSupplier())

fun hmac(key: ByteArray, message: ByteArray, hashFunction: HashFunction): ByteArray =
        normalizeKey(key, hashFunction).let {
            // Inner pass: the key XOR 0x36, then the message. digest2 must reset the state before
            // the outer pass.
            hashFunction.update(it xorWith INNER_PAD)
            hashFunction.update(message)
            val messageDigest = hashFunction.digest2()

            // Outer pass: the key XOR 0x5C, then the inner digest, giving H(k^opad || H(k^ipad ||
            // m)).
            hashFunction.update(it xorWith OUTER_PAD)
            hashFunction.update(messageDigest)

            hashFunction.digest2()
        }

/**
 * Normalize an HMAC key:
 *  1. If the key is larger than the block size of the hash function, it must be pre-hashed
 *     using the same hash function
 *  2. If the key is smaller than the block size of the hash function, it must be padded to the
 *     block size with zeros.
 */
private fun normalizeKey(key: ByteArray, hashFunction: HashFunction): ByteArray {
    val blockSize = hashFunction.blockSize

    var k = key

    if (k.size > blockSize) {
        // A longer key becomes its digest, e.g. 100 bytes become 32 for SHA-256, and is then
        // zero-padded below.
        k = k hashWith hashFunction
    }

    if (k.size < blockSize) {
        // copyOf pads with zero bytes up to blockSize, e.g. 20 bytes become 64.
        k = k.copyOf(blockSize)
    }

    return k
}

private infix fun ByteArray.xorWith(b: Byte) = ByteArray(size) {
    this[it] xor b
}
