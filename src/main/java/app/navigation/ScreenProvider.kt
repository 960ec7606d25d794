/*
 * getScreenClass always returns the MainScreen Controller class.
 */
package app.navigation

import com.bluelinelabs.conductor.Controller

interface ScreenProvider {

    companion object {
        fun getScreenClass(): Class<out Controller> = MainScreen::class.java
    }
}
