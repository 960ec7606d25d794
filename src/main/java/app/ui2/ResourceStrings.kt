package app.ui2

import app.lifecycle.AppContextHolder

/** Wrapper around the context's Resources for getting actual strings from a resources manner */
object ResourceStrings {

  /**
   * Uses the application context, so strings follow the app's configuration, not an activity's.
   */
  fun getString(resId: Int) : String {
    val applicationContext = AppContextHolder.get()
    return applicationContext.getString(resId)
  }
}
