/*
 * Wraps another CredentialStore so that each credential's secret is AES-GCM encrypted before the
 * delegate saves it and decrypted after the delegate loads it, while the app instance id passes
 * through unchanged. The constructor starts a background thread that loads or creates the key in
 * the Android Key Store and creates both ciphers. That thread opens a latch when it finishes,
 * whether it succeeded or failed, and load and save wait on the latch before using the ciphers.
 * The GCM IV from the last save is kept Base642-encoded in private SharedPreferences, apart from
 * the ciphertext held by the delegate, so load needs both. A fair read-write lock lets loads run
 * together, while save and clear exclude all other access.
 */
package com.velrilia.ssg.signer.provider;

import crypto.Base642;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.velrilia.ssg.signer.core.Credential;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypted credential store. Uses AES-GCM to encrypt credentials before they are delegated to the
 * inner credential store delegate. All required key used for the encryption operation are stored in
 * the Android Key Store.
 */
class AESEncryptedCredentialStore extends EncryptedCredentialStore {
    /**
     * Must agree with the GCM block mode and no-padding setting the key is generated with in
     * createSecretKey, because Key Store keys only allow the modes declared at generation.
     */
    private static final String AES_MODE = "AES/GCM/NoPadding";
    /**
     * There is only one IV slot, and every save overwrites it, so the stored IV only matches the
     * latest ciphertext in the delegate.
     */
    private static final String IV_PREF_KEY = "iv";
    private static final String UTF_8 = "UTF-8";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Fair mode hands the lock to waiting threads roughly in arrival order, so a stream of loads
     * cannot starve a save or a clear.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);
    private final SharedPreferences sharedPreferences;
    private final CredentialStore storeDelegate;
    /**
     * Counted down exactly once by the init thread, on success and on failure alike, so threads
     * that await it never block forever.
     */
    private final CountDownLatch initDoneSignal;

    /**
     * These three fields are written by the init thread and read only after
     * initDoneSignal.await(), which makes those writes visible to the reading thread.
     */
    private Cipher encCipher;
    private Cipher decCipher;
    private SecretKey secretKey;

    public AESEncryptedCredentialStore(String alias, CredentialStore delegate, Context context) {
        super();
        // The suffix keeps this key apart from the RSA store's key, which uses the same alias with
        // "_RSA".
        final String keyAlias = alias + "_AES";
        final String ivStoreName = "iv_store_" + context.getPackageName();
        this.storeDelegate = delegate;
        this.sharedPreferences = context.getSharedPreferences(ivStoreName, Context.MODE_PRIVATE);
        this.initDoneSignal = new CountDownLatch(1);
        // Key Store work runs off the constructing thread, so the constructor returns at once and
        // the first load or save waits instead.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String oldName = Thread.currentThread().getName();
                Thread.currentThread().setName("AESEncryptedCredentialStore_init");
                try {
                    KeyStore.SecretKeyEntry secretKeyEntry;
                    KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                    keyStore.load(null);
                    // getEntry returns null when the alias is absent, and the key is then created.
                    // If the alias holds some other entry type, the cast throws and both ciphers
                    // end up null.
                    secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(keyAlias, null);
                    if (secretKeyEntry == null) {
                        secretKey = createSecretKey(keyAlias);
                    } else {
                        secretKey = secretKeyEntry.getSecretKey();
                    }
                    encCipher = Cipher.getInstance(AES_MODE);
                    decCipher = Cipher.getInstance(AES_MODE);
                } catch (Exception e) {
                    e.printStackTrace();
                    encCipher = null;
                    decCipher = null;
                } finally {
                    initDoneSignal.countDown();
                    Thread.currentThread().setName(oldName);
                }
            }
        };
        final Thread initThread = new Thread(runnable);
        initThread.start();
    }

    private SecretKey createSecretKey(String alias)
            throws NoSuchAlgorithmException, NoSuchProviderException,
            InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                ANDROID_KEY_STORE);
        // The key is limited to encrypt and decrypt, GCM mode and no padding, matching AES_MODE.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
        return keyGenerator.generateKey();
    }

    private String getIV() {
        return sharedPreferences.getString(IV_PREF_KEY, null);
    }

    /**
     * commit writes synchronously and reports failure through its return value, which save checks.
     */
    private boolean setIV(final String iv) {
        return sharedPreferences.edit().putString(IV_PREF_KEY, iv).commit();
    }

    @Override
    public void clear() {
        try {
            lock.writeLock().lock();
            // Putting null removes the IV entry, so a later load finds no IV and returns null.
            setIV(null);
            storeDelegate.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public Credential load() {
        try {
            lock.readLock().lock();
            Credential encryptedCredential = storeDelegate.load();
            if (encryptedCredential != null) {
                final String iv = getIV();
                final String encryptedBase64Secret = encryptedCredential.secret();
                final String appInstanceId = encryptedCredential.appInstanceId();

                // A missing IV, for example after clear or a failed save, makes load return null
                // instead of attempting to decrypt.
                if (iv != null && appInstanceId != null && encryptedBase64Secret != null) {
                    try {
                        // Waits for initialization only when there is something to decrypt.
                        initDoneSignal.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new OperationFailedException(e);
                    }
                    if (decCipher != null) {
                        final byte[] ivBytes = Base642.decode(iv);
                        // Uses a 128-bit authentication tag. If the IV or the ciphertext does not
                        // match, doFinal throws, and the outer catch wraps that error.
                        final GCMParameterSpec spec = new GCMParameterSpec(128, ivBytes);

                        final byte[] bytes;
                        // Several readers can hold the read lock at the same time, so this monitor
                        // keeps init and doFinal on the one shared decCipher from interleaving.
                        synchronized (lock) {
                            decCipher.init(Cipher.DECRYPT_MODE, secretKey, spec);

                            final byte[] decrypted =
                                    decCipher.doFinal(Base642.decode(encryptedBase64Secret));
                            bytes = decrypted;
                        }
                        // The plaintext bytes are the UTF-8 encoding of the secret string written
                        // by save.
                        final String decryptedBase64Secret = new String(bytes, UTF_8);
                        return new Credential(appInstanceId, decryptedBase64Secret);
                    } else {
                        throw new OperationFailedException("Cipher is not initialized");
                    }
                } else {
                    return null;
                }
            }
            return null;
        } catch (Exception e) {
            // Every failure, including the OperationFailedException thrown above, reaches the
            // caller wrapped in an OperationFailedException.
            throw new OperationFailedException(e);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void save(Credential pairingInfo) {
        try {
            // Waits before taking the write lock, so a save that is blocked on initialization does
            // not hold up loads.
            initDoneSignal.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OperationFailedException(e);
        }
        try {
            lock.writeLock().lock();

            if (pairingInfo == null) {
                // A null credential goes to the delegate unencrypted, and the stored IV is left as
                // it is.
                storeDelegate.save(null);
                return;
            }

            if (encCipher != null) {
                // No IV is passed in, so the cipher generates a fresh one on each init. That IV is
                // read back right after, and it is the one doFinal uses.
                encCipher.init(Cipher.ENCRYPT_MODE, secretKey);
                final byte[] iv = encCipher.getIV();
                final byte[] secretBytes = pairingInfo.secret().getBytes(UTF_8);
                final byte[] encryptedSecret = encCipher.doFinal(secretBytes);

                final Credential encryptedCredential =
                        new Credential(pairingInfo.appInstanceId(),
                                Base642.encodeToString(encryptedSecret, false));

                // The ciphertext is saved before the IV. If the IV commit fails, the throw below
                // reaches the catch.
                storeDelegate.save(encryptedCredential);
                if (!setIV(Base642.encodeToString(iv, false))) {
                    throw new IllegalStateException("Failed to save IV");
                }
            } else {
                throw new OperationFailedException("Cipher is not initialized");
            }
        } catch (Exception e) {
            // Any failure removes the IV, so load returns null until the next successful save
            // instead of decrypting with a stale IV.
            setIV(null);
            throw new OperationFailedException(e);
        } finally {
            lock.writeLock().unlock();
        }
    }

}
