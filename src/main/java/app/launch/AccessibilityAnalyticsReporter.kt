/*
 * Sets two analytics user properties on app start, but only when analytics is enabled: whether a
 * screen reader is on, and a text-size bucket taken from the configured font scale. Each value is
 * then logged at debug level through the package-level logger.
 */
package app.launch

import android.content.Context
import app.ext.isScreenReaderEnabled
import app.ui6.ApplicationCreateListener
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports on app start whether a screen reader is enabled and which text size is used,
 * as analytics user properties.
 */
internal class AccessibilityAnalyticsReporter(
        private val isAnalyticsEnabled: Boolean,
        private val firebaseAnalytics: FirebaseAnalytics,
        private val context: Context,
) : ApplicationCreateListener {

    override fun onApplicationCreate() {
        if (isAnalyticsEnabled) {
            val screenReaderEnabled = isScreenReaderEnabled(context).toString()
            firebaseAnalytics.setUserProperty("a11yScreenReader", screenReaderEnabled)
            logger.debug { "a11yScreenReader user property set to: $screenReaderEnabled" }

            val fontScale = context.resources.configuration.fontScale
            // The font scale maps to a text-size bucket; for example 0.85 gives "small", exactly
            // 1.0 gives "regular", 1.15 gives "large", and 1.3 or more gives "xlarge".
            val textSize = when {
                fontScale < 1f -> "small"
                fontScale == 1f -> "regular"
                fontScale > 1f && fontScale < 1.3f -> "large"
                else -> "xlarge"
            }

            firebaseAnalytics.setUserProperty("a11yTextSize", textSize)
            logger.debug { "a11yTextSize user property set to: $textSize" }
        }
    }
}
