/*
 * Backs HashFunction with the JDK SHA-1 MessageDigest, whose digest call finishes and resets it,
 * so one instance serves successive hashes.
 */
package app.crypto.hash

import java.security.MessageDigest

class Sha1Digest : AbstractSha1() {

    private val messageDigest = MessageDigest.getInstance("SHA-1")
    override fun digest2(): ByteArray = messageDigest.digest()

    override fun update(input: ByteArray, offset: Int, length: Int) {
        messageDigest.update(input, offset, length)
    }
}
