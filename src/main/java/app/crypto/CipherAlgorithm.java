/*
 * Pairs each algorithm's JCA name with an optional cipher transformation; callers read type for
 * factory, key and signature lookups and transformation for Cipher instances.
 */
package app.crypto;

public enum CipherAlgorithm {
    SHA1PRNG("SHA1PRNG", ""),
    AES("AES", "AES/CBC/PKCS5Padding"),
    RSA("RSA", "RSA/ECB/PKCS1Padding"),
    SHA256RSA("SHA256withRSA", "");

    public final String transformation;

    public final String type;

    CipherAlgorithm(final String type, final String transformation) {
        this.type = type;
        this.transformation = transformation;
    }
}
