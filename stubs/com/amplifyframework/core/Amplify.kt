// Stand-in for Amplify's entry point (com.amplifyframework.core.Amplify): see
// stubs/com/amplifyframework/AmplifyException.kt. Keeps the added auth plugin and its configuration.
package com.amplifyframework.core

import android.content.Context
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.AuthCategory
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import org.json.JSONObject

object Amplify {
    @JvmField
    val Auth: AuthCategory = AuthCategory()

    private var configured = false

    /**
     * Accepts only the Cognito auth plugin, whereas Amplify.addPlugin takes any category's plugin.
     */
    @JvmStatic
    @Throws(AmplifyException::class)
    fun addPlugin(plugin: AWSCognitoAuthPlugin) {
        if (configured) throw AmplifyException("Tried to add a plugin after calling Amplify.configure().", "Add plugins before configuring.")
        Auth.addPlugin(plugin)
    }

    @JvmStatic
    @Throws(AmplifyException::class)
    fun configure(configuration: AmplifyConfiguration, context: Context) {
        if (configured) throw AmplifyException("The client tried to configure Amplify more than once.", "Configure Amplify once.")
        val auth = configuration.json.optJSONObject("auth")
            ?: throw AmplifyException("No auth configuration.", "Add an auth section.")
        Auth.configure(auth.getJSONObject("plugins"), context)
        configured = true
    }

    /** A new process starts with Amplify unconfigured and no auth plugin (so no signed-in user). */
    internal fun resetProcess() {
        configured = false
        Auth.addPlugin(null)
    }
}

class AmplifyConfiguration private constructor(val json: JSONObject) {
    class Builder internal constructor(private val json: JSONObject) {
        private var devMenuEnabled = true
        /**
         * Kept but unused by build; in Amplify this flag turns the developer menu on or off.
         */
        fun devMenuEnabled(enabled: Boolean): Builder = apply { devMenuEnabled = enabled }
        fun build(): AmplifyConfiguration = AmplifyConfiguration(json)
    }

    companion object {
        @JvmStatic
        fun builder(json: JSONObject): Builder = Builder(json)
    }
}
