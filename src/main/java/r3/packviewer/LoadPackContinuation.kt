/*
 * Re-enters MainActivity.loadPack after a suspension: stores the delivered value, sets the sign
 * bit of label, then calls loadPack with null arguments and itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package r3.packviewer

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadPackContinuation(
    val activity: MainActivity,
    continuation: ContinuationImpl?
) : ContinuationImpl(continuation) {

    var result : Any? = null
    var label : Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return activity.loadPack(null, null, this)
    }

}
