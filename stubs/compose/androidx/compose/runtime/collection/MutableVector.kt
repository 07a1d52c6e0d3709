// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.runtime.collection

class MutableVector<T>(val content: Array<T?>, val size: Int) {
    fun remove(element: T): Boolean = false

    fun removeAt(index: Int): T? = content[index]
}
