// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection

class DrawResult(val block: Any?)

interface BuildDrawCacheParams {
    val layoutDirection: LayoutDirection
    fun getSize_NH_jbRc(): Long
}

class CacheDrawScope(val cacheParams: BuildDrawCacheParams) {
    fun onDrawWithContent(block: Any): DrawResult = DrawResult(block)
}

fun Modifier.drawWithCache(onBuildDrawCache: CacheDrawScope.() -> DrawResult): Modifier = this
