// Stand-in for Jetpack Compose: a modifier is a chain of changes made to its element's view.
package androidx.compose.ui

import android.view.View

fun interface Modifier {
    fun applyTo(view: View)

    infix fun then(other: Modifier): Modifier = Modifier { applyTo(it); other.applyTo(it) }

    companion object : Modifier {
        override fun applyTo(view: View) {}
    }
}
