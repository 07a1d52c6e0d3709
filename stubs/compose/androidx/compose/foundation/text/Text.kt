// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation

class LegacyTextFieldState(val `autofillHighlightOn$delegate`: MutableState<Boolean>, val `justAutofilled$delegate`: MutableState<Boolean>)

interface TextDragObserver

class `CoreTextFieldKt$$ExternalSyntheticLambda7`

class `CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(scope: PointerInputScope, observer: TextDragObserver, completion: Continuation<*>?, classId: Int)
