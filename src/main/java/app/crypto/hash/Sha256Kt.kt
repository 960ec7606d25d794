/*
 * Returns the 32-byte SHA-256 hash of a byte array, using a fresh digest for each call.
 */
package app.crypto.hash

fun ByteArray.sha256(): ByteArray = hashBytes(Sha256Digest(), this)
