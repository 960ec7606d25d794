/*
 * Supplies the ContentViewFactory returned by ContentViewFactory.getDefaultFactory(), without an
 * Optional for the app to override.
 */
package app.di2

import app.ui6.ContentViewFactory

abstract class SettingsModule {

    companion object {

        fun provideSettings(): ContentViewFactory {
            return ContentViewFactory.getDefaultFactory()
        }
    }
}
