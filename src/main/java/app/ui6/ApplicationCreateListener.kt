package app.ui6

/**
 * An app-start listener: BaseApp.onCreate calls each one once the app is set up.
 */
interface ApplicationCreateListener {
    fun onApplicationCreate()
}
