package annotations

/** Marker the app puts on model classes (e.g. ToggleType); it carries no arguments. */
@Retention(AnnotationRetention.BINARY)
annotation class Ignored
