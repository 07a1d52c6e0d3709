// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.runtime.changelist

import androidx.compose.runtime.tooling.ComposeStackTraceFrame

class ChangeList

class ComposerChangeListWriter(var changeList: ChangeList) {
    var implicitRootStart = true
}

interface OperationErrorContext {
    fun buildStackTrace(currentGroupOffset: Int?): List<ComposeStackTraceFrame>
}
