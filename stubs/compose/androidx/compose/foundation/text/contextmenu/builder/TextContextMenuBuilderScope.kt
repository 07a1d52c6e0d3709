// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.text.contextmenu.builder

class TextContextMenuBuilderScope {
    val components: MutableList<Any> = ArrayList()
}
