/*
 * Reads certificate and broker settings from an ApiEnvironment, loads a PKCS12 key store from an
 * application asset, and wraps a key store provider with a server URI and topic path in an MQTT
 * topic client. loadKeyStore takes the asset path and password from the environment, reads the
 * asset into the key store, and for each of four checked failures logs through the package logger
 * before rethrowing the same exception. The other getters simply forward to the environment.
 */
package app.aws.keystore

import android.app.Application
import app.environment.ApiEnvironment
import app.inject.KeyStoreProvider
import app.mqtt.MqttTopicClient
import app.mqtt.TopicSubscriber
import java.security.KeyStore

abstract class AwsCertificateLoader {
    companion object {
        fun getKeyStoreAsset(apiEnvironment: ApiEnvironment): String {
            return apiEnvironment.getKeyStoreAsset()
        }

        fun getKeyStorePassword(apiEnvironment: ApiEnvironment): String {
            return apiEnvironment.getKeyStorePassword()
        }

        fun getBrokerUri(apiEnvironment: ApiEnvironment): String {
            return apiEnvironment.getBrokerUri()
        }

        fun loadKeyStore(application: Application, apiEnvironment: ApiEnvironment): KeyStore {
            // KeyStore.load takes the password as a char array, so the environment's string is
            // converted once up front.
            val password = apiEnvironment.getCertificatePassword().toCharArray()
            val assetPath = apiEnvironment.getCertificateAssetPath()

            // Each catch logs and then rethrows the caught exception unchanged, so callers still
            // see the original type and stack trace.
            return try {
                val inputStream = application.assets.open(assetPath)
                // The stream is closed even if creating or loading the key store fails.
                val keyStore = inputStream.use { stream ->
                    KeyStore.getInstance("PKCS12").apply { load(stream, password) }
                }
                keyStore
            } catch (e: java.io.IOException) {
                getLogger().error(e) { ioErrorMessage() }
                throw e
            } catch (e: java.security.NoSuchAlgorithmException) {
                getLogger().error(e) { algorithmErrorMessage() }
                throw e
            } catch (e: java.security.cert.CertificateException) {
                getLogger().error(e) { certificateErrorMessage() }
                throw e
            } catch (e: java.security.KeyStoreException) {
                getLogger().error(e) { keyStoreErrorMessage() }
                throw e
            }
        }

        /**
         * Only builds the MqttTopicClient from the given arguments and hands it back typed as a
         * TopicSubscriber.
         */
        fun createConnection(
            keyStore: KeyStoreProvider<KeyStore>,
            serverUri: String,
            topicPath: String
        ): TopicSubscriber {
            return MqttTopicClient(keyStore, serverUri, topicPath)
        }

        /**
         * All four messages have the same text, so the log entries differ only in the exception
         * attached to them.
         */
        private fun ioErrorMessage(): Any = "AwsCertificate failed"
        private fun algorithmErrorMessage(): Any = "AwsCertificate failed"
        private fun certificateErrorMessage(): Any = "AwsCertificate failed"
        private fun keyStoreErrorMessage(): Any = "AwsCertificate failed"
    }
}
