/*
 * Turns text into encoded RSA output and back, reusing the one Cipher and the one SHA256withRSA
 * Signature that the constructor creates. decrypt decodes the text with encoder, runs doCipher
 * with privateKey and rebuilds a string in charset. encrypt signs the text's bytes and encodes the
 * signature. setKeyPair or importPrivateKey must run before either of them, since both read
 * privateKey.
 */
package app.crypto;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

import javax.crypto.Cipher;

import app.encoding.Encoder;
import app.encoding.Encodings;

public class RsaKeyedCipher implements KeyedCipher {
    public final Cipher cipher;

    public final Signature signature;

    public Charset charset;

    public Encoder encoder;

    public PublicKey publicKey;

    public PrivateKey privateKey;

    public RsaKeyedCipher() throws GeneralSecurityException {
        this.encoder = Encodings.BASE64;
        this.charset = StandardCharsets.UTF_8;
        this.cipher = Cipher.getInstance(CipherAlgorithm.RSA.transformation);
        this.signature = Signature.getInstance(CipherAlgorithm.SHA256RSA.type);
    }

    @Override
    public String decrypt(final String password) throws GeneralSecurityException {
        // The input must be the encoded form of one whole RSA block, for example 384 bytes for a
        // 3072-bit key from KeyUtils.
        final byte[] decode = this.encoder.decode(password);
        return new String(doCipher(Cipher.DECRYPT_MODE, this.privateKey, decode), this.charset);
    }

    @Override
    public KeyedCipher setKeyPair(final KeyPair key) {
        publicKey = key.getPublic();
        privateKey = key.getPrivate();
        return this;
    }

    // Signs the text with the private key and returns the encoded signature.
    @Override
    public String encrypt(final String password) throws GeneralSecurityException {
        final byte[] bytes = password.getBytes(charset);
        return this.encoder.encode(this.sign(bytes));
    }

    public final byte[] doCipher(final int encryptMode, final Key key, final byte[]... datas) throws GeneralSecurityException {
        // Re-initialising on every call clears any state left in the shared Cipher by an earlier
        // call.
        this.cipher.init(encryptMode, key);
        for (final byte[] data : datas) {
            // Null arrays are skipped, so doCipher(mode, key, a, null) gives the same result as
            // doCipher(mode, key, a).
            if (data != null) {
                this.cipher.update(data);
            }
        }
        return this.cipher.doFinal();
    }

    public final byte[] sign(final byte[] data) throws GeneralSecurityException {
        this.signature.initSign(privateKey);
        this.signature.update(data);
        return this.signature.sign();
    }

    public KeyedCipher importPrivateKey(final String encode) throws GeneralSecurityException {
        final byte[] decode = this.encoder.decode(encode);
        // Only privateKey is replaced; publicKey keeps whatever value it had before.
        privateKey = KeyUtils.decodePrivateKey(decode);
        return this;
    }
}
