// Stand-in for Jetpack Compose: the composer, composing straight into Android views on the main looper.
package androidx.compose.runtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.util.IdentityHashMap
import androidx.compose.runtime.changelist.ChangeList
import androidx.compose.runtime.changelist.ComposerChangeListWriter

interface Composer {
    companion object {
        val Empty = Any()
    }
}

/**
 * Each pass runs [content] from the top and places the views it emits under [root], leaving those
 * already in place and removing the ones no longer emitted. Remembered values live
 * in slots named by the path of group keys and their place in the group; a slot not read in a pass
 * is forgotten.
 */
class ComposerImpl(val root: FrameLayout, private val content: (Any?, Any?) -> Any?) : Composer {
    val context: Context get() = root.context
    private var slots = HashMap<String, Any?>()
    private var newSlots = HashMap<String, Any?>()
    private var path = ""
    private var slotIndex = 0
    private val groups = ArrayList<Any>()
    private val parents = ArrayList<ViewGroup>()
    private val placed = IdentityHashMap<ViewGroup, Int>()
    private var locals = emptyMap<CompositionLocal<*>, Any?>()
    private var pending = false
    /** The button whose label the next [android.widget.TextView] text becomes, inside a TextButton's content. */
    var label: TextView? = null
    var inserting = false
        private set
    private var reused: Any? = null

    // Declared only for the movable-content branch of the toolkit code in MainActivityAction.
    val changeListWriter = ComposerChangeListWriter(ChangeList())
    var reader = SlotReader()
    var nodeCountOverrides: IntArray? = null
    var providerUpdates: Any? = null
    fun invokeMovableContentLambda(content: Any?, locals: Any?, parameter: Any?, force: Boolean) {}

    fun compose() {
        pending = false
        val previous = current
        current = this
        newSlots = HashMap()
        parents.clear()
        parents.add(root)
        placed.clear()
        try {
            content(this, 1)
            trim(root)
        } finally {
            slots = newSlots
            groups.clear()
            path = ""
            slotIndex = 0
            current = previous
        }
    }

    fun scheduleRecompose() {
        if (!pending) {
            pending = true
            Handler(Looper.getMainLooper()).post { if (pending) compose() }
        }
    }

    // Every pass runs all of the content, so nothing is skipped.
    fun shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = true
    fun skipToGroupEnd() {}

    fun startGroup(key: Int) {
        groups.add(path)
        groups.add(slotIndex)
        path = "$path/$key"
        slotIndex = 0
    }

    fun endGroup() {
        slotIndex = groups.removeAt(groups.size - 1) as Int
        path = groups.removeAt(groups.size - 1) as String
    }

    fun startRestartGroup(key: Int): ComposerImpl {
        startGroup(key)
        return this
    }

    // Each pass recomposes from the top, so no restart scope is kept.
    fun endRestartGroup(): ScopeUpdateScope? {
        endGroup()
        return null
    }

    fun startReplaceGroup(key: Int) = startGroup(key)
    fun endReplaceGroup() = endGroup()

    fun rememberedValue(): Any? {
        val key = "$path#${slotIndex++}"
        val value = slots.getOrDefault(key, Composer.Empty)
        if (value !== Composer.Empty) newSlots[key] = value
        return value
    }

    fun updateRememberedValue(value: Any?) {
        newSlots["$path#${slotIndex - 1}"] = value
    }

    fun changed(value: Any?): Boolean {
        val previous = rememberedValue()
        updateRememberedValue(value)
        return previous != value
    }

    fun changedInstance(value: Any?): Boolean {
        val previous = rememberedValue()
        updateRememberedValue(value)
        return previous !== value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> consume(local: CompositionLocal<T>): T =
        if (locals.containsKey(local)) locals[local] as T else local.defaultFactory()

    fun currentCompositionLocalScope(): Map<CompositionLocal<*>, Any?> = locals

    /** Runs [block] with [values] provided to the composition locals read inside it. */
    fun provide(values: Map<CompositionLocal<*>, Any?>, block: () -> Unit) {
        val previous = locals
        locals = previous + values
        try {
            block()
        } finally {
            locals = previous
        }
    }

    val compositeKeyHashCode: Int get() = path.hashCode()

    /** The view that nodes and leaf views are added to. */
    val node: ViewGroup get() = parents[parents.size - 1]

    fun startReusableNode() {
        startGroup(125)
        reused = rememberedValue()
        inserting = reused === Composer.Empty
    }

    fun createNode(factory: (Context) -> View) {
        val view = factory(context)
        updateRememberedValue(view)
        enter(view as ViewGroup)
    }

    fun useNode() = enter(reused as ViewGroup)

    private fun enter(view: ViewGroup) {
        emit(view)
        parents.add(view)
    }

    fun end(isNode: Boolean) {
        if (isNode) trim(parents.removeAt(parents.size - 1))
        endGroup()
    }

    /** Removes the children of [view] that this pass did not place. */
    private fun trim(view: ViewGroup) {
        val count = placed[view] ?: 0
        view.removeViews(count, view.childCount - count)
    }

    /** Places [view] as the next child of the current node, taking it from where it was unless it is there already. */
    fun emit(view: View) {
        val parent = node
        val index = placed[parent] ?: 0
        placed[parent] = index + 1
        if (parent.getChildAt(index) === view) return
        (view.parent as ViewGroup?)?.removeView(view)
        if (view.layoutParams == null) view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        parent.addView(view, index)
    }

    /** Composes [block] with [parent] as the current node. */
    fun into(parent: ViewGroup, block: () -> Unit) {
        parents.add(parent)
        try {
            block()
        } finally {
            parents.removeAt(parents.size - 1)
        }
    }

    companion object {
        var current: ComposerImpl? = null
        val roots = ArrayList<ComposerImpl>()

        fun recomposeAll() {
            for (root in roots.toTypedArray()) root.scheduleRecompose()
        }
    }
}

interface ScopeUpdateScope {
    fun updateScope(block: (Any?, Any?) -> Any?)
}

object Updater {
    @Suppress("UNCHECKED_CAST")
    fun <V, T> set_impl(composer: ComposerImpl, value: V, block: T.(V) -> Unit) = block(composer.node as T, value)

    fun <V, T> init_impl(composer: ComposerImpl, value: V, block: T.(V) -> Unit) {
        if (composer.inserting) set_impl(composer, value, block)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> reconcile_impl(composer: ComposerImpl, block: T.() -> Unit) = block(composer.node as T)

    fun updateChangedFlags(flags: Int): Int = flags
}
