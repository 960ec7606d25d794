/*
 * Wraps another CredentialStore so that each credential's secret is RSA encrypted with a Key Store
 * public key before the delegate saves it, and decrypted with the matching private key after the
 * delegate loads it. The constructor starts a background thread that loads the key pair under
 * alias plus "_RSA", or generates it first. That thread opens a latch when it finishes, and load
 * and save wait on the latch. If initialization fails, privateKeyEntry stays null, and every later
 * encryption or decryption throws OperationFailedException. A new Cipher is made for each
 * operation, so concurrent loads under the fair read-write lock share no cipher state.
 */
package com.velrilia.ssg.signer.provider;

import crypto.Base642;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import com.velrilia.ssg.signer.core.Credential;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

/**
 * Encrypted credential store. Uses RSA to encrypt credentials before they are delegated to the
 * inner credential store delegate. All required key used for the encryption operation are stored in
 * the Android Key Store.
 */
class RSAEncryptedCredentialStore extends EncryptedCredentialStore {
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of the single RSA block, so the secret's UTF-8 bytes must
     * fit in the key size minus 11 bytes, or doFinal throws.
     */
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    private static final String KEY_ALGORITHM_RSA = "RSA";
    private static final String UTF_8 = "UTF-8";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Fair mode hands the lock to waiting threads roughly in arrival order, so loads cannot starve
     * a save or a clear.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);
    private final CredentialStore storeDelegate;
    /**
     * Counted down once by the init thread on every path, so threads that await it never hang.
     */
    private final CountDownLatch initDoneSignal;

    /**
     * Set by the init thread and read after the latch opens, and null when initialization failed.
     * It holds both the private key and the certificate that carries the public key.
     */
    private KeyStore.PrivateKeyEntry privateKeyEntry;

    public RSAEncryptedCredentialStore(String alias, CredentialStore delegate, final Context context) {
        super();
        this.storeDelegate = delegate;
        // The suffix keeps this pair apart from the AES store's key under the same alias.
        alias = alias + "_RSA";
        final String finalAlias = alias;
        this.initDoneSignal = new CountDownLatch(1);
        // Key Store lookup and key generation run off the constructing thread, so the constructor
        // returns at once.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String oldName = Thread.currentThread().getName();
                Thread.currentThread().setName("RSAEncryptedCredentialStore_init");
                try {
                    final KeyStore keyStore;
                    keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                    keyStore.load(null);
                    // getEntry returns null when the alias is absent, which leads to key
                    // generation.
                    privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(finalAlias, null);
                    if (privateKeyEntry == null) {
                        // Generating the pair stores it in the Key Store under the alias, so the
                        // entry is read again to fill privateKeyEntry.
                        createSecretKey(finalAlias, context.getApplicationContext());
                        privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(finalAlias, null);
                    }
                } catch (Exception e) {
                    // Any failure here leaves privateKeyEntry null, and rsaEncrypt and rsaDecrypt
                    // then throw.
                    e.printStackTrace();
                } finally {
                    // In the finally block, so the latch opens on every path.
                    initDoneSignal.countDown();
                    Thread.currentThread().setName(oldName);
                }
            }
        };
        final Thread initThread = new Thread(runnable);
        initThread.start();
    }

    private void createSecretKey(String alias, Context context)
            throws NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        // The self-signed certificate is valid from now until 30 years ahead.
        end.add(Calendar.YEAR, 30);

        // KeyPairGeneratorSpec needs a subject, serial number and validity window for the
        // self-signed certificate that holds the public key. Here the serial is always ten.
        final KeyPairGeneratorSpec spec =
                new KeyPairGeneratorSpec.Builder(context).setAlias(alias)
                        .setSubject(new X500Principal("CN=" + alias))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();

        final KeyPairGenerator kpGenerator =
                KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
        kpGenerator.initialize(spec);
        kpGenerator.generateKeyPair();
    }

    private byte[] rsaDecrypt(byte[] encrypted)
            throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeyException, UnrecoverableEntryException, KeyStoreException, IOException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        // This guard also covers a load that waited on the latch after a failed initialization.
        if (privateKeyEntry == null) {
            throw new OperationFailedException(
                    "Initialization was incomplete, cannot perform operation");
        }
        // A fresh Cipher for each call, because several loads may decrypt at the same time under
        // the read lock.
        final Cipher cipher = Cipher.getInstance(RSA_MODE);

        cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
        return cipher.doFinal(encrypted);
    }

    private byte[] rsaEncrypt(byte[] secret)
            throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException,
            InvalidKeyException, IOException, NoSuchProviderException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        if (privateKeyEntry == null) {
            throw new OperationFailedException(
                    "Initialization was incomplete, cannot perform operation");
        }
        Cipher cipher = Cipher.getInstance(RSA_MODE);

        // Encrypts with the certificate's public key, so only the Key Store private key under this
        // alias can decrypt the result.
        cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
        return cipher.doFinal(secret);
    }

    @Override
    public void clear() {
        try {
            lock.writeLock().lock();
            // Only the delegate is cleared, since this store keeps no IV or other state of its
            // own.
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
                final String encryptedBase64Secret = encryptedCredential.secret();
                final String appInstanceId = encryptedCredential.appInstanceId();
                // If either field is missing, load skips decryption and returns null.
                if (appInstanceId != null && encryptedBase64Secret != null) {
                    try {
                        initDoneSignal.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new OperationFailedException(e);
                    }
                    // The delegate holds the ciphertext as Base642 text, and it is decoded back to
                    // bytes before decryption.
                    byte[] decryptedBytes = rsaDecrypt(Base642.decode(encryptedBase64Secret));
                    if (decryptedBytes != null) {
                        // The plaintext bytes are the UTF-8 encoding of the secret string written
                        // by save.
                        final String decryptedBase64Secret = new String(decryptedBytes, UTF_8);
                        return new Credential(appInstanceId, decryptedBase64Secret);
                    }
                }
            }
            // Reached when the delegate is empty or when a field is missing.
            return null;
        } catch (Exception e) {
            // Every failure, including the OperationFailedException from rsaDecrypt, is wrapped
            // again before it reaches the caller.
            throw new OperationFailedException(e);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void save(Credential pairingInfo) {
        try {
            lock.writeLock().lock();
            try {
                // Unlike the AES store, this waits while holding the write lock, so loads also
                // block until initialization ends.
                initDoneSignal.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new OperationFailedException(e);
            }

            if (pairingInfo == null) {
                // A null credential goes to the delegate unencrypted.
                storeDelegate.save(null);
                return;
            }

            // These bytes are bounded by the single-block limit of RSA_MODE.
            byte[] unencryptedBytes = pairingInfo.secret().getBytes(UTF_8);
            byte[] encryptedBytes = rsaEncrypt(unencryptedBytes);
            if (encryptedBytes != null) {
                final Credential encryptedCredential =
                        new Credential(pairingInfo.appInstanceId(),
                                Base642.encodeToString(encryptedBytes, false));
                storeDelegate.save(encryptedCredential);
            }
        } catch (Exception e) {
            throw new OperationFailedException(e);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
