package app.account

import app.account4.UserSession

/**
 * The signed-in user's id, or null when signed out. Written from its caller
 * (app/help/presentation/HelpViewModel.kt).
 */
fun UserSession.currentUserId(): String? = (state as? UserSession.SessionState.LoggedIn)?.userId
