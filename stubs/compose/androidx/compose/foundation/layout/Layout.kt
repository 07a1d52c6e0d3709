// Stand-in for Jetpack Compose: box layout and size modifiers, applied to the element's view.
package androidx.compose.foundation.layout

import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

private fun View.px(dp: Dp): Int = (dp.value * resources.displayMetrics.density).toInt()

val FillWholeMaxSize = Modifier { it.layoutParams.width = LayoutParams.MATCH_PARENT; it.layoutParams.height = LayoutParams.MATCH_PARENT }

fun Modifier.fillMaxWidth(): Modifier = then { it.layoutParams.width = LayoutParams.MATCH_PARENT }

fun Modifier.height(height: Dp): Modifier = then { it.layoutParams.height = it.px(height) }

fun Modifier.padding(vertical: Dp): Modifier = then { it.setPadding(it.paddingLeft, it.px(vertical), it.paddingRight, it.px(vertical)) }

// The window of the stand-in has no insets to avoid.
fun safeDrawingPadding(): Modifier = Modifier

/**
 * Returns the alignment itself and ignores propagateMinConstraints, whereas Compose returns a box
 * MeasurePolicy.
 */
fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): Any = alignment

interface RowScope

object RowScopeInstance : RowScope

object BoxScopeInstance {
    fun align(modifier: Modifier, alignment: Alignment): Modifier =
        modifier then { (it.layoutParams as FrameLayout.LayoutParams).gravity = alignment.gravity }
}

@Composable
fun Box(modifier: Modifier) {
    val view = FrameLayout(ComposerImpl.current!!.context)
    ComposerImpl.current!!.emit(view)
    modifier.applyTo(view)
}

class PaddingNode(val start: Float, val top: Float, val rtlAware: Boolean)
