package affiliate2

/** The leave request started / returned: loading on and off (AffiliateParticipationViewModel). */
data object LeaveProgramStarted : ParticipationAction

data object LeaveProgramFinished : ParticipationAction

/** Leaving failed: the server refused it, or there was no connection. */
data object GenericErrorEvent : ParticipationEvent

data object NetworkErrorEvent : ParticipationEvent
