package event

/** The balance app bar's action button was tapped (BalanceAppBarPlugin.getEvents). */
object ActionClickedEvent
