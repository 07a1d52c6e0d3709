/*
 * Uses one MutableState in a way set by the selector: wrapping a stored View in a new FrameLayout,
 * calling a stored function with a Float or an Offset, or storing LayoutCoordinates or a String.
 * The state is read at each invoke, so every call sees its current value.
 */
package r3.packviewer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class MainActivityLambda14(val captured: MutableState<*>, val classId: Byte) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val state = captured as MutableState<Any?>
        when (classId.toInt()) {
            0 -> {
                val context = arg as Context
                val layout = FrameLayout(context)
                layout.setBackgroundColor(Color.BLACK)
                // Detach the stored view from its previous parent before adding it here.
                val value = state.value as View?
                var group: ViewGroup? = null
                // A view can have only one parent, and addView throws for a view that is still
                // attached elsewhere, so the old parent gives it up first.
                val parent: ViewParent? = if (value != null) value.parent else null
                if (parent is ViewGroup) {
                    group = parent
                }
                if (group != null) {
                    group.removeView(state.value as View?)
                }
                layout.addView(state.value as View?)
                return layout
            }
            1 -> {
                val f = arg as Float
                // The stored function's result is converted through Number, so any numeric return
                // type yields a Float.
                return ((state.value as (Any?) -> Any?).invoke(f) as Number).toFloat()
            }
            2 -> {
                val offset = arg as Offset
                (state.value as (Any?) -> Any?).invoke(offset)
                return Unit
            }
            // Selectors 3, 4 and 5 all store the coordinates in the same way.
            3 -> {
                state.value = arg as LayoutCoordinates
                return Unit
            }
            4 -> {
                state.value = arg as LayoutCoordinates
                return Unit
            }
            5 -> {
                state.value = arg as LayoutCoordinates
                return Unit
            }
            else -> {
                val s = arg as String
                state.value = s
                return Unit
            }
        }
    }
}
