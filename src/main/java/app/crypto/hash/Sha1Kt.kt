/*
 * Returns the 20-byte SHA-1 hash of a byte array, using a fresh digest for each call.
 */
package app.crypto.hash

fun ByteArray.sha1(): ByteArray = hashBytes(Sha1Digest(), this)
