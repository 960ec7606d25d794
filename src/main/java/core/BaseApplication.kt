package core

import app.ui6.BaseApp
import dk.velrilia.projects.dart.AppGraph

/**
 * BaseApp under the name the app extends. After the pre-DI set-up (shouldInitialize) it creates
 * the app's dependency graph and injects the app, then BaseApp.onCreate runs the version check and
 * the app-start listeners.
 */
abstract class BaseApplication<T> : BaseApp<T>() {
    lateinit var appGraph: AppGraph

    override fun onCreate() {
        appGraph = AppGraph(this)
        appGraph.inject(this)
        super.onCreate()
    }
}
