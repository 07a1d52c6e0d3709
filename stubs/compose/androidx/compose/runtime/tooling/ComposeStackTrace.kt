// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.runtime.tooling

import androidx.compose.runtime.SlotWriter

class ComposeStackTraceFrame(val groupKey: Int, sourceInformation: Any?, val groupOffset: Int?)

class ComposeStackTrace(frames: List<ComposeStackTraceFrame>)

fun buildTrace(writer: SlotWriter, child: Any?, group: Int, parent: Any?): List<ComposeStackTraceFrame> = emptyList()
