package app.payment3

/** Emitted through ModelSource.models() when the system reports low memory (BaseActivity). */
class LowMemoryEvent
