// Stand-in for Jetpack Compose: an alignment is the gravity of a child in its FrameLayout.
package androidx.compose.ui

import android.view.Gravity

class Alignment(val gravity: Int) {
    companion object {
        val TopStart = Alignment(Gravity.TOP or Gravity.START)
        val Center = Alignment(Gravity.CENTER)
        val BottomCenter = Alignment(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }
}

object AbsoluteAlignment {
    fun materializeModifier(composer: Any, modifier: Modifier): Modifier = modifier
}
