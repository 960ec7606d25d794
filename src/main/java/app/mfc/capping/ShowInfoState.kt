/*
 * A single event type carrying a URL to show.
 */
package app.mfc.capping

sealed class ShowInfoState {
  data class ShowInfo(val url: String) : ShowInfoState()
}
