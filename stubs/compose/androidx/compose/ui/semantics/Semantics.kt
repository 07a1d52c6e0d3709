// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.semantics

class SemanticsPropertyKey<T>

object SemanticsProperties {
    val PaneTitle = SemanticsPropertyKey<String>()
}

interface SemanticsPropertyReceiver {
    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T)
}
