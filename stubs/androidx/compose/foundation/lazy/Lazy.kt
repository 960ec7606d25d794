// Stand-in for the Jetpack Compose UI toolkit (foundation.lazy), which the registry does not serve for Android:
// a LazyColumn composes all its items at once, in order, into the view composing.
package androidx.compose.foundation.lazy

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface LazyListScope {
    fun items(count: Int, itemContent: @Composable (index: Int) -> Unit) = repeat(count) { itemContent(it) }
}

@Composable
fun LazyColumn(modifier: Modifier = Modifier, content: LazyListScope.() -> Unit) {
    object : LazyListScope {}.content()
}

fun <T> LazyListScope.items(items: List<T>, itemContent: @Composable (item: T) -> Unit) {
    items.forEach { itemContent(it) }
}
