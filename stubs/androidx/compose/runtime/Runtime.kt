// Stand-in for the Jetpack Compose UI toolkit (runtime), which the registry does not serve for Android:
// @Composable is a plain annotation (no Compose compiler); state is a plain holder (no recomposition).
package androidx.compose.runtime

import kotlin.reflect.KProperty

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable

class MutableState<T>(var value: T)

fun <T> mutableStateOf(value: T): MutableState<T> = MutableState(value)

operator fun <T> MutableState<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

/** Without recomposition there is nothing to remember across: the value is calculated each time. */
@Composable
fun <T> remember(calculation: () -> T): T = calculation()
