/*
 * Navigation actions the sheet sends out; its action button emits Close.
 */
package app.norretor.locationdetail

sealed interface NavigationEvent {
    object Close : NavigationEvent
    object Back : NavigationEvent
}
