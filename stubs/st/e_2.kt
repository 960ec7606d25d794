// Stand-in for st.e_2: a no-argument annotation from the Kotlin standard library's package `kotlin`
// whose real name the short name does not tell. The app puts it on classes,
// objects, functions, constructors and interfaces; nothing reads it, so it is kept as a plain
// source-retained marker with no effect.
package st

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FIELD,
    AnnotationTarget.TYPEALIAS,
)
@Retention(AnnotationRetention.SOURCE)
annotation class e_2
